package app.clean.cache

import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment

class CleanCacheResetAction(
    private val fragment: CleanCacheFragment
) : () -> Unit {
    /**
     * Reset dispatches the CleanAll intent through the fragment.
     */
    override fun invoke() {
        fragment.dispatchAction(CleanCacheViewModel.CleanCacheIntent.CleanAll)
    }
}
