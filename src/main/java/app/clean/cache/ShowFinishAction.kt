/*
 * Bridges a callback to the UI thread: each invoke posts a new ShowFinishRunnable through the
 * fragment's current activity.
 */
package app.clean.cache

import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment

class ShowFinishAction(
    private val fragment: CleanCacheFragment
) : () -> Unit {
    /**
     * Does nothing once the fragment has no activity; otherwise runs on the UI thread.
     */
    override fun invoke() {
        fragment.activity?.runOnUiThread(ShowFinishRunnable(fragment))
    }
}
