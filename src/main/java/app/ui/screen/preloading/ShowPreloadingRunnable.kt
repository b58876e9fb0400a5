/*
 * Runnable that asks the preloading fragment to handle a timeout intent with showPreloading set to
 * true.
 */
package app.ui.screen.preloading

import com.belmetra.garriren.view.fragments.preloading.PreloadingFragment

class ShowPreloadingRunnable(
    private val fragment: PreloadingFragment
) : Runnable {

    override fun run() {
        PreloadingFragment.handleAction(
            fragment,
            PreloadingViewModel.PreloadingIntent.PreloadingTimeoutIntent(true)
        )
    }
}
