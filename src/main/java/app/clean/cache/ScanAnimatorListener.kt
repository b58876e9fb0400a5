/*
 * Reacts only to the scan animation finishing, ignoring its start, cancel and repeat events. The
 * end handler builds the memory scanning placement name from premium state and passes
 * ShowResultAction as the callback, so the scan results appear after the ad step.
 */
package app.clean.cache

import android.animation.Animator
import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment
import app.ads.manager.AdManager
import app.ads.manager.showInterstitial
import app.ads.manager.placementName

class ScanAnimatorListener(
    private val fragment: CleanCacheFragment
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    /**
     * After the scan animation, an attached fragment shows the scanning interstitial, then its
     * scan results through the callback.
     */
    override fun onAnimationEnd(animator: Animator) {
        // An animation ending after the fragment detached would otherwise reach requireActivity
        // and throw.
        if (fragment.isAdded) {
            AdManager.getInstance().showInterstitial(
                fragment.requireActivity(),
                placement = placementName("memory_scanning", fragment.premiumState().isPremium),
                isFirstLaunch = fragment.premiumState().isPremium,
                callback = ShowResultAction(fragment)
            )
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
