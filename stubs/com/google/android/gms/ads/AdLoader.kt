// Stand-in for the Google Mobile Ads SDK (not served): AdLoader, the native-ad loader. Like the
// other ad stand-ins, a load fails with no fill unless MobileAds.testNextLoadSucceeds is set; then
// the native listener gets an ad that has no assets.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val nativeListener: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    fun loadAd(request: AdRequest) {
        val succeeds = MobileAds.takeLoadResult()
        MobileAds.postToMain {
            if (succeeds) nativeListener?.onNativeAdLoaded(NativeAd())
            else adListener?.onAdFailedToLoad(MobileAds.noFill())
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var nativeListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null
        private var options: NativeAdOptions? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeListener = listener }
        fun withNativeAdOptions(options: NativeAdOptions) = apply { this.options = options }
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        fun build() = AdLoader(nativeListener, adListener)
    }
}
