/*
 * Timer task that posts ShowPreloadingRunnable to the fragment's activity UI thread, and does
 * nothing if the fragment has no activity.
 */
package app.ui.screen.preloading

import com.belmetra.garriren.view.fragments.preloading.PreloadingFragment
import java.util.TimerTask

class PreloadingUiPostTask(
    private val fragment: PreloadingFragment
) : TimerTask() {
    override fun run() {
        fragment.activity?.runOnUiThread(ShowPreloadingRunnable(fragment))
    }
}
