/*
 * Timer task that ends the preloading step. While the "showPreloadingFragment" flag is true or
 * absent, it sends the finished intent and clears the flag. Every later run sends a timeout intent
 * with showPreloading false instead.
 */
package app.ui.screen.preloading

import androidx.core.content.edit
import app.cleaner.util.AdSettings
import com.belmetra.garriren.view.fragments.preloading.PreloadingFragment
import java.util.TimerTask

class PreloadingTimerTask(
    private val fragment: PreloadingFragment
) : TimerTask() {

    override fun run() {
        if (AdSettings.preferences.getBoolean("showPreloadingFragment", true)) {
            PreloadingFragment.handleAction(
                fragment,
                PreloadingViewModel.PreloadingIntent.PreloadingFinishedIntent
            )
            // androidx edit applies asynchronously by default, so the flag is written after the
            // intent has been handed off.
            AdSettings.preferences.edit { putBoolean("showPreloadingFragment", false) }
        } else {
            PreloadingFragment.handleAction(
                fragment,
                PreloadingViewModel.PreloadingIntent.PreloadingTimeoutIntent(false)
            )
        }
    }
}
