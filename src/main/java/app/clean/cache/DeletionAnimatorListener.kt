/*
 * Waits for the deletion animation to end, then shows an interstitial under the memory
 * optimization placement, whose name also depends on premium state. ShowFinishAction is passed as
 * the callback to run after the ad; start, cancel and repeat events are ignored.
 */
package app.clean.cache

import android.animation.Animator
import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment
import app.ads.manager.AdManager
import app.ads.manager.showInterstitial
import app.ads.manager.placementName

class DeletionAnimatorListener(
    private val fragment: CleanCacheFragment
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        // Skipped once the fragment is detached, because requireActivity would throw there.
        if (fragment.isAdded) {
            AdManager.getInstance().showInterstitial(
                fragment.requireActivity(),
                placement = placementName("memory_optimization", fragment.premiumState().isPremium),
                isFirstLaunch = fragment.premiumState().isPremium,
                callback = ShowFinishAction(fragment)
            )
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
