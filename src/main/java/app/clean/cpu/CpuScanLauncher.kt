/*
 * Runs the CPU scan after an interstitial ad. Invoking it starts a coroutine on the default
 * dispatcher that asks the ad manager to show an interstitial. The completion callback then hops
 * to the UI thread, marks the screen as the CPU scanning screen and seeds the cleaner view model's
 * progress state. The seed depends on how many days have passed since the "lastCpuDate" stored in
 * preferences.
 */
package app.clean.cpu

import android.app.Activity
import androidx.lifecycle.viewModelScope
import app.ads.AnalyticsEvent
import app.ads.manager.AdManager
import app.cleaner.util.AdSettings
import app.ui.screen.ScreenOptions
import app.ads.manager.showInterstitial
import common.extensions.daysBetween
import app.ads.manager.placementName
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CpuScanLauncher(
    private val activity: Activity,
    private val screenOptions: ScreenOptions,
    private val viewModel: CpuCleanerViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            AdManager.getInstance().showInterstitial(
                activity,
                placement = placementName("cpu_scanning", screenOptions.isFirstLaunch),
                isFirstLaunch = screenOptions.isFirstLaunch
            ) {
                // The coroutine runs on Dispatchers.Default, so the screen-state and view-model
                // writes are posted to the UI thread rather than made from a background thread.
                activity.runOnUiThread {
                    screenOptions.screenState.state =
                        AnalyticsEvent.ScreenState.cpu_scanning_screen
                    // Start from a random load only when the last CPU clean is old enough
                    if (daysBetween(
                            Calendar.getInstance().timeInMillis,
                            AdSettings.preferences.getLong(
                                "lastCpuDate",
                                0
                            )
                        ) >= 6
                    ) {
                        // (11..28).random() includes both ends, so the starting progress is any
                        // value from 11 to 28, for example 17.
                        viewModel.state.value =
                            CpuCleanerViewModel.CpuCleanerState.Progress((11..28).random())
                    } else {
                        // A CPU clean within the last six days restarts progress at zero.
                        viewModel.state.value = CpuCleanerViewModel.CpuCleanerState.Progress(0)
                    }
                }
            }
        }
    }
}
