/*
 * Holds the preloading screen's state, starting from InitialPreloadingState. Once launchStateJob
 * runs, a collector reads the intent channel and turns each intent into a state.
 * PreloadingFinishedIntent becomes ReadyPreloadingState, and PreloadingTimeoutIntent becomes
 * VisiblePreloadingState carrying its showPreloading flag. The timer tasks and runnable in this
 * package produce these intents by passing them to PreloadingFragment.handleAction.
 */
package app.ui.screen.preloading

import androidx.lifecycle.viewModelScope
import app.state.UiEvent
import app.state.UiState
import app.ui.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class PreloadingViewModel : BaseViewModel<PreloadingViewModel.PreloadingState, PreloadingViewModel.PreloadingIntent>() {

    sealed class PreloadingState : UiState {
        object InitialPreloadingState : PreloadingState()
        object ReadyPreloadingState : PreloadingState()
        /**
         * A class without equals, so each timeout creates a distinct instance, and the StateFlow
         * emits even when two timeouts carry the same flag.
         */
        class VisiblePreloadingState(val visible: Boolean) : PreloadingState()
        class IdlePreloadingState : PreloadingState()
    }

    sealed class PreloadingIntent : UiEvent {
        object PreloadingFinishedIntent : PreloadingIntent()
        class PreloadingTimeoutIntent(val showPreloading: Boolean) : PreloadingIntent()
    }

    private class PreloadingIntentCollector(private val viewModel: PreloadingViewModel) : FlowCollector<PreloadingIntent> {

        /**
         * The two branches cover both subclasses of the sealed intent type, so each intent
         * replaces the current state.
         */
        override suspend fun emit(value: PreloadingIntent) {
            if (value is PreloadingIntent.PreloadingFinishedIntent) {
                viewModel.state.value = PreloadingState.ReadyPreloadingState
            } else if (value is PreloadingIntent.PreloadingTimeoutIntent) {
                viewModel.state.value = PreloadingState.VisiblePreloadingState(value.showPreloading)
            }
        }
    }

    companion object {
        val NONE: PreloadingViewModel? = null
        /**
         * Eight seconds expressed in milliseconds, which is 8000.
         */
        val TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(8)
    }

    override val state: MutableStateFlow<PreloadingState> = MutableStateFlow(PreloadingState.InitialPreloadingState)

    override fun launchStateJob(): Job = viewModelScope.launch {
        // Each job gets a new collector holding this view model, so emit can write to its state.
        intents.consumeAsFlow().collect(PreloadingIntentCollector(this@PreloadingViewModel))
    }
}
