/*
 * Keeps only the cache fragment reference and calls onCleaningDone once per run; ShowFinishAction
 * creates a new instance each time.
 */
package app.clean.cache

import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment

class ShowFinishRunnable(
    private val fragment: CleanCacheFragment
) : Runnable {
    /**
     * Wrapped as a Runnable so onCleaningDone can be posted to the UI thread.
     */
    override fun run() {
        fragment.onCleaningDone()
    }
}
