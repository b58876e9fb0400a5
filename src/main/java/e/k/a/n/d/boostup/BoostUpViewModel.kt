/*
 * Holds the BoostUp screen state in a MutableStateFlow that starts at LoadingState and is given to
 * the base class as its state. The state job reads intents with receiveAsFlow and hands each one
 * to BoostUpIntentCollector, which writes the next state back into stateFlow.
 */
package e.k.a.n.d.boostup

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import app.state.UiEvent
import app.state.UiState
import app.ui.screen.BoostType
import app.ui.screen.ScreenOptions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class BoostUpViewModel : BaseViewModel<BoostUpViewModel.BoostUpState, BoostUpViewModel.BoostUpIntent>() {

    /**
     * Public and mutable so that BoostUpIntentCollector can assign states to it directly.
     */
    val stateFlow = MutableStateFlow<BoostUpState>(BoostUpState.LoadingState)

    override fun createState(): MutableStateFlow<BoostUpState> = stateFlow

    override fun launchStateJob() = viewModelScope.launch {
        intents.receiveAsFlow().collect(BoostUpIntentCollector(this@BoostUpViewModel))
    }

    sealed class BoostUpState : UiState {
        object LoadingState : BoostUpState()
        object ScanningState : BoostUpState()
        class ReadyState(val boosts: List<BoostType>) : BoostUpState()
        class ResultState(val boosts: List<BoostType>) : BoostUpState()
    }

    sealed class BoostUpIntent : UiEvent {
        class ScreenOptionsIntent(val screenOptions: ScreenOptions) : BoostUpIntent()
        class BoostsIntent(val boosts: List<BoostType>) : BoostUpIntent()
        object StartIntent : BoostUpIntent()
    }
}
