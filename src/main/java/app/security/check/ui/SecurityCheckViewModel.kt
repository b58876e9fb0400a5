/*
 * Turns screen intents into security-check states. launchStateJob collects the intents channel,
 * and each intent sets exactly one SecurityViewState on the flow that createState exposes. Load,
 * Optimize and Finish map straight to Scanning, Optimizing and Finished. CheckDate reads the last
 * check time from AdSettings preferences and publishes a ScoreState; the flow starts in IdleState.
 */
package app.security.check.ui

import androidx.lifecycle.viewModelScope
import app.cleaner.util.AdSettings
import app.state.UiEvent
import app.state.UiState
import app.ui.base.BaseViewModel
import common.extensions.currentTime
import common.extensions.daysBetween
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SecurityCheckViewModel :
    BaseViewModel<SecurityCheckViewModel.SecurityViewState, SecurityCheckViewModel.SecurityViewIntent>() {
    /**
     * The object states are singletons, so StateFlow conflates setting the same one twice and
     * observers see it once. ScoreState is a plain class compared by identity, so each new
     * ScoreState is emitted even when its counts are equal.
     */
    override val state =
        MutableStateFlow<SecurityViewState>(SecurityViewState.IdleState)

    override fun createState(): StateFlow<SecurityViewState> = state
    override fun launchStateJob(): Job = viewModelScope.launch {
        intents.receiveAsFlow().collect { intent ->
            when (intent) {
                is SecurityViewIntent.LoadIntent -> {
                    state.value = SecurityViewState.ScanningState
                }

                is SecurityViewIntent.OptimizeIntent -> {
                    state.value = SecurityViewState.OptimizingState
                }

                is SecurityViewIntent.FinishIntent -> {
                    state.value = SecurityViewState.FinishedState
                }

                is SecurityViewIntent.CheckDateIntent -> {
                    // A missing key falls back to 0, so a check that was never recorded is
                    // compared against that zero timestamp; this class only reads the key and
                    // never writes it.
                    val lastDate =
                        AdSettings.preferences.getLong("lastSecurityDate", 0)
                    val difference =
                        daysBetween(currentTime(), lastDate)

                    // A stale last check yields fresh random counts, otherwise all stay zero.
                    if (difference >= 6) {
                        // Both ranges are inclusive: safe is 1 to 4 and risk is 0 to 3, so draws
                        // of 2 and 3 give ScoreState(2, 0, 3); warnings are always 0.
                        state.value =
                            SecurityViewState.ScoreState(
                                safeCount = (1..4).random(),
                                warningCount = 0,
                                riskCount = (0..3).random()
                            )
                    } else {
                        state.value =
                            SecurityViewState.ScoreState(
                                safeCount = 0,
                                warningCount = 0,
                                riskCount = 0
                            )
                    }
                }
            }
        }
    }

    sealed class SecurityViewState : UiState {
        class ScoreState(val safeCount: Int, val warningCount: Int, val riskCount: Int) :
            SecurityViewState()

        object OptimizingState : SecurityViewState()

        object ScanningState : SecurityViewState()

        object FinishedState : SecurityViewState()

        object IdleState : SecurityViewState()
    }

    sealed class SecurityViewIntent : UiEvent {
        object LoadIntent : SecurityViewIntent()
        object OptimizeIntent : SecurityViewIntent()
        object FinishIntent : SecurityViewIntent()
        object CheckDateIntent : SecurityViewIntent()
    }
}
