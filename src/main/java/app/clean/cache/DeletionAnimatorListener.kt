package app.clean.cache

import android.animation.Animator
import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment
import helpers.ext.adUnitId
import helpers.ext.showInterstitial
import app.ads.manager.AdManager

class DeletionAnimatorListener(
    private val fragment: CleanCacheFragment
) : Animator.AnimatorListener {
    /**
     * Only the end of the animation is handled.
     */
    override fun onAnimationStart(animator: Animator) {
    }

    /**
     * Skipped once the fragment is removed, as requireActivity would throw; the interstitial
     * callback then finishes the clean.
     */
    override fun onAnimationEnd(animator: Animator) {
        if (fragment.isAdded) {
            AdManager.adApi().showInterstitial(
                fragment.requireActivity(),
                adUnitId = "memory_optimization".adUnitId(fragment.premiumState().isPremium),
                isPremium = fragment.premiumState().isPremium,
                callback = ShowCleanAnimationAction(fragment)
            )
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
