/*
 * Runs the CPU cleaner screen as a small state machine, with one collector in launchStateJob
 * handling ScanRequest and OptimizeRequest intents in order. Each request publishes its busy state
 * at once. It then passes CleanerApp.getAnimationDurationMillis() and an action to a TimeoutTimer
 * and starts it, so the collector returns immediately. For a scan the action is a CpuScanLauncher.
 * For optimization the action shows an interstitial through AdManager, and its completion callback
 * calls applyOptimizationResult on the activity's UI thread to set the finish screen and publish
 * Finished.
 */
package app.clean.cpu

import android.app.Activity
import androidx.lifecycle.viewModelScope
import app.ads.AnalyticsEvent.ScreenState
import app.ads.manager.AdManager
import app.cleaner.util.AdSettings
import app.cleaner.util.TimeoutTimer
import app.state.UiEvent
import app.state.UiState
import app.ui.base.BaseViewModel
import app.ui.screen.ScreenOptions
import common.extensions.currentTime
import common.extensions.daysBetween
import app.ads.manager.placementName
import com.belmetra.garriren.CleanerApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class CpuCleanerViewModel : BaseViewModel<CpuCleanerViewModel.CpuCleanerState, CpuCleanerViewModel.CpuCleanerIntent>() {

    sealed class CpuCleanerIntent : UiEvent {
        class ScanRequest(val activity: Activity, val screenOptions: ScreenOptions) : CpuCleanerIntent()
        class OptimizeRequest(val activity: Activity, val screenOptions: ScreenOptions) : CpuCleanerIntent()
    }

    sealed class CpuCleanerState : UiState {
        object Idle : CpuCleanerState()
        object Scanning : CpuCleanerState()
        object Finished : CpuCleanerState()
        object Optimizing : CpuCleanerState()
        class Progress(val progress: Int) : CpuCleanerState()
    }

    /**
     * Starts as Idle; state is replaced wholesale on each transition, so observers see only the
     * latest value.
     */
    override val state = MutableStateFlow<CpuCleanerState>(CpuCleanerState.Idle)
    override fun createState(): MutableStateFlow<CpuCleanerState> = state

    override fun launchStateJob(): Job {
        return viewModelScope.launch {
            intents.consumeAsFlow().collect {
                when (it) {
                    is CpuCleanerIntent.ScanRequest -> {
                        val activity = it.activity
                        val screenOptions = it.screenOptions
                        state.value = CpuCleanerState.Scanning
                        // Scanning is published before the timer starts. The launcher receives
                        // the activity, the options and this view model.
                        TimeoutTimer(CleanerApp.getAnimationDurationMillis(), CpuScanLauncher(activity, screenOptions, this@CpuCleanerViewModel)).start()
                    }

                    is CpuCleanerIntent.OptimizeRequest -> {
                        val activity = it.activity
                        val screenOptions = it.screenOptions
                        // Optimizing is published before the timer starts, so the UI can show
                        // progress during the animation delay.
                        state.value = CpuCleanerState.Optimizing
                        TimeoutTimer(CleanerApp.getAnimationDurationMillis()) {
                            // The ad call is launched in viewModelScope on the Default dispatcher,
                            // so it is cancelled together with the view model.
                            viewModelScope.launch(Dispatchers.Default) {
                                AdManager.getInstance().showInterstitial(activity,
                                    false,
                                    0,
                                    placementName("cpu_optimization", screenOptions.isFirstLaunch),
                                    screenOptions.isFirstLaunch) {
                                    // The ad callback may arrive off the main thread, so the
                                    // screen state and flow update are posted to the activity's UI
                                    // thread.
                                    activity.runOnUiThread { applyOptimizationResult(screenOptions, this@CpuCleanerViewModel) }
                                }
                            }
                        }.start()
                    }
                }
            }
        }
    }

    /**
     * Marks screenState as cpu_finish_screen, then publishes Finished on the given view model on
     * either branch.
     */
    private fun applyOptimizationResult(screenOptions: ScreenOptions, viewModel: CpuCleanerViewModel) {
        val now = currentTime()
        screenOptions.screenState.state = ScreenState.cpu_finish_screen
        // When lastCpuDate was never stored, the comparison uses 0 as the stored time.
        if (daysBetween(now, AdSettings.preferences.getLong("lastCpuDate", 0L)) >= 6) {
            viewModel.state.value = CpuCleanerState.Finished
        } else {
            viewModel.state.value = CpuCleanerState.Finished
        }
    }
}
