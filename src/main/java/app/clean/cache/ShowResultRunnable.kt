package app.clean.cache

import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment

class ShowResultRunnable(
    private val fragment: CleanCacheFragment
) : Runnable {
    /**
     * Runs showStartState; ShowResultAction posts it to the UI thread.
     */
    override fun run() {
        fragment.showStartState()
    }
}
