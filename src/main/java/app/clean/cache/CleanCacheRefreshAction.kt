package app.clean.cache

import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment

class CleanCacheRefreshAction(
    private val fragment: CleanCacheFragment
) : () -> Unit {
    /**
     * Refresh starts over from the fragment's permission request.
     */
    override fun invoke() {
        fragment.requestStoragePermission()
    }
}
