/*
 * Attaches a DeletionAnimatorListener for the fragment to whichever ValueAnimator it is invoked
 * with.
 */
package app.clean.cache

import android.animation.ValueAnimator
import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment

class DeletionAnimatorSetup(
    private val fragment: CleanCacheFragment
) : (ValueAnimator) -> Unit {
    override fun invoke(animator: ValueAnimator) {
        animator.addListener(DeletionAnimatorListener(fragment))
    }
}
