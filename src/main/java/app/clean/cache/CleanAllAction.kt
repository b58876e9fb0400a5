/*
 * Lets code that takes a plain no-argument callback start a clean-all on the cache screen; it
 * holds only the fragment reference.
 */
package app.clean.cache

import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment

class CleanAllAction(
    private val fragment: CleanCacheFragment
) : () -> Unit {
    /**
     * Dispatches the CleanAll intent through the fragment.
     */
    override fun invoke() {
        fragment.dispatchAction(CleanCacheViewModel.CleanCacheIntent.CleanAll)
    }
}
