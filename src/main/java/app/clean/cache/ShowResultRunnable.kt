package app.clean.cache

import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment

class ShowResultRunnable(
    private val fragment: CleanCacheFragment
) : Runnable {
    /**
     * Runs showScanResults; ShowResultAction posts it to the UI thread.
     */
    override fun run() {
        fragment.showScanResults()
    }
}
