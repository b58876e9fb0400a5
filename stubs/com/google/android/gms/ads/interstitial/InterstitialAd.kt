// Stand-in for the Google Mobile Ads SDK (not served): interstitial ads. load fails with no fill
// unless MobileAds.testNextLoadSucceeds is set. show draws nothing and at once runs the
// full-screen callbacks: shown, impression, dismissed (an ad already shown fails to show). A test may
// set testNextPaidValueMicros: the next shown ad then reports that value to its paid-event listener
// after the impression.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener

class InterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    private var shown = false

    fun show(activity: Activity) {
        val callback = fullScreenContentCallback
        if (shown) {
            callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"))
            return
        }
        shown = true
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        testNextPaidValueMicros?.let { testNextPaidValueMicros = null; onPaidEventListener?.onPaidEvent(AdValue(it)) }
        callback?.onAdDismissedFullScreenContent()
    }

    companion object {
        /** Test switch: the paid value (micros) the next shown ad reports; cleared by that show. */
        @JvmStatic
        var testNextPaidValueMicros: Long? = null

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // The context and request are ignored here; the real SDK builds its ad request from
            // them.
            val succeeds = MobileAds.takeLoadResult()
            MobileAds.postToMain {
                if (succeeds) callback.onAdLoaded(InterstitialAd(adUnitId)) else callback.onAdFailedToLoad(MobileAds.noFill())
            }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
