/*
 * Holds the main screen's state, which starts as InitialMainState. Intents are drained through a
 * collector whose emit does nothing, so handling intents leaves the state untouched.
 */
package app.ui.screen.main

import app.state.UiEvent
import app.state.UiState
import app.ui.base.BaseViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class MainFragmentViewModel : BaseViewModel<MainFragmentViewModel.MainFragmentState, MainFragmentViewModel.MainFragmentIntent>() {

    sealed class MainFragmentState : UiState {
        object InitialMainState : MainFragmentState()
    }

    sealed class MainFragmentIntent : UiEvent

    override val state: MutableStateFlow<MainFragmentState> = MutableStateFlow(
        MainFragmentState.InitialMainState)

    /**
     * consumeAsFlow lets the channel be collected only once, so this job should be started a
     * single time, and cancelling it also cancels the intents channel.
     */
    override fun launchStateJob(): Job = viewModelScope.launch {
        intents.consumeAsFlow().collect(MainIntentCollector)
    }

    /**
     * A stateless object, so one shared instance serves every collection.
     */
    private object MainIntentCollector : FlowCollector<MainFragmentIntent> {

        override suspend fun emit(value: MainFragmentIntent) {
            // The main screen has no intents to handle
        }
    }
}
