package app.clean.cache

import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment

class StartScanAction(
    private val fragment: CleanCacheFragment
) : () -> Unit {
    /**
     * Starts a scan through the fragment's permission request.
     */
    override fun invoke() {
        fragment.requestStoragePermission()
    }
}
