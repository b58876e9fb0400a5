package app.clean.cache

import android.animation.Animator
import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment
import helpers.ext.adUnitId
import helpers.ext.showInterstitial
import app.ads.manager.AdManager

class ScanAnimatorListener(
    private val fragment: CleanCacheFragment
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    /**
     * After the scan animation, an attached fragment shows the scanning interstitial, then its
     * start state through the callback.
     */
    override fun onAnimationEnd(animator: Animator) {
        if (fragment.isAdded) {
            AdManager.adApi().showInterstitial(
                fragment.requireActivity(),
                adUnitId = "memory_scanning".adUnitId(fragment.premiumState().isPremium),
                isPremium = fragment.premiumState().isPremium,
                callback = ShowResultAction(fragment)
            )
        }
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
