/*
 * Creates a banner ad view in a container the caller supplies, sizes it and starts a load, passing
 * each stage to the logger as an AdState.BannerState value. Loading is logged at once, and the
 * listener forwards the SDK's later callbacks. The container is emptied before the new view is
 * added. The unit id and size are set before loadAd. The size is the one passed in, or else an
 * adaptive width worked out from the display.
 */
package app.ads.banner

import android.app.Activity
import android.util.DisplayMetrics
import android.view.ViewGroup
import app.ads.manager.AdState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AdMobBannerLoader(private val unitId: String, private val logger: (AdState) -> Unit) :
    BannerAdLoader {
    /**
     * Each call builds a fresh AdView and the loader keeps no reference to it, so the container is
     * where the previous banner is found on the next call.
     */
    override fun show(activity: Activity, container: ViewGroup, customAdSize: AdSize?) {
        logger(AdState.BannerState.Loading)
        val adView = AdView(activity)
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                logger(AdState.BannerState.Clicked)
            }

            override fun onAdClosed() {
                logger(AdState.BannerState.Closed)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                logger(AdState.BannerState.Error(error.message))
            }

            override fun onAdImpression() {
                logger(AdState.BannerState.Impression)
            }

            override fun onAdLoaded() {
                logger(AdState.BannerState.Loaded)
            }

            override fun onAdOpened() {
                logger(AdState.BannerState.Opened)
            }
        }
        // Clearing the container first keeps only one banner in it when show is called again; a
        // banner left there is destroyed first.
        for (i in 0 until container.childCount) (container.getChildAt(i) as? AdView)?.destroy()
        container.removeAllViews()
        container.addView(adView)
        adView.adUnitId = unitId

        // Without a given size, use an adaptive banner as wide as the screen in dp
        val finalAdSize = customAdSize ?: run {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            // Pixels divided by density gives dp, truncated toward zero: 1080 px at density 2.75
            // is 392.7, so the width is 392 dp.
            val adWidth = (widthPixels / density).toInt()
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        }
        adView.adSize = finalAdSize

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }
}
