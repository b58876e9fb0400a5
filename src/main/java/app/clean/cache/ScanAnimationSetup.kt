/*
 * Attaches a ScanAnimatorListener for the fragment to the ValueAnimator it is invoked with.
 */
package app.clean.cache

import android.animation.ValueAnimator
import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment

class ScanAnimationSetup(
    private val fragment: CleanCacheFragment
) : (ValueAnimator) -> Unit {
    override fun invoke(animator: ValueAnimator) {
        animator.addListener(ScanAnimatorListener(fragment))
    }
}
