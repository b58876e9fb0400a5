// Stand-in for the Google Mobile Ads SDK (not served): the com.google.android.gms.ads members the
// app calls. Nothing is requested from a server and nothing is drawn. A load fails with a no-fill
// error through the given callback, unless a test has set MobileAds.testNextLoadSucceeds, which
// makes the next load (interstitial, banner or native) succeed, or MobileAds.testAllLoadsSucceed,
// which makes every load succeed while it is set. Callbacks arrive on the main
// thread after the call returns, as with the real SDK.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

object MobileAds {
    /** Test switch: the next ad load succeeds; it is cleared by that load. */
    @JvmStatic
    var testNextLoadSucceeds: Boolean = false

    /** Test switch: every ad load succeeds while set. */
    @JvmStatic
    var testAllLoadsSucceed: Boolean = false

    private var requestConfiguration = RequestConfiguration(0, 0, "")

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        postToMain { listener.onInitializationComplete(InitializationStatus()) }
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = requestConfiguration

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }

    /** There is no inspector to open here, so the listener gets the not-in-test-mode error. */
    @JvmStatic
    fun openAdInspector(context: Context, listener: OnAdInspectorClosedListener) {
        postToMain { listener.onAdInspectorClosed(AdInspectorError(2, "Ad inspector is not available.", ERROR_DOMAIN)) }
    }

    internal fun takeLoadResult(): Boolean = testAllLoadsSucceed || testNextLoadSucceeds.also { testNextLoadSucceeds = false }

    internal fun noFill() = LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", ERROR_DOMAIN)

    internal fun postToMain(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    private const val ERROR_DOMAIN = "com.google.android.gms.ads"
}

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}

class InitializationStatus

fun interface OnAdInspectorClosedListener {
    fun onAdInspectorClosed(error: AdInspectorError?)
}

class RequestConfiguration(
    val tagForChildDirectedTreatment: Int,
    val tagForUnderAgeOfConsent: Int,
    val maxAdContentRating: String
) {
    fun toBuilder() = Builder()
        .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
        .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
        .setMaxAdContentRating(maxAdContentRating)

    class Builder {
        private var childDirected = 0
        private var underAge = 0
        private var rating = ""

        fun setTagForChildDirectedTreatment(tag: Int) = apply { childDirected = tag }
        fun setTagForUnderAgeOfConsent(tag: Int) = apply { underAge = tag }
        fun setMaxAdContentRating(maxAdContentRating: String) = apply { rating = maxAdContentRating }
        fun build() = RequestConfiguration(childDirected, underAge, rating)
    }

    companion object {
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0
        const val TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE = 0
        const val MAX_AD_CONTENT_RATING_MA = "MA"
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "{ Code: $code, Message: $message, Domain: $domain }"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

class AdInspectorError(code: Int, message: String, domain: String) : AdError(code, message, domain)

class AdValue(val valueMicros: Long)

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)

        /** Full given width; height 15 % of the screen height in dp, kept within 50..90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
            val metrics = context.resources.displayMetrics
            val screenHeightDp = metrics.heightPixels / metrics.density
            return AdSize(width, (screenHeightDp * 0.15f).toInt().coerceIn(50, 90))
        }
    }
}

/** A banner container that draws nothing; loadAd reports through adListener. */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null
    var adUnitId: String? = null
    var adSize: AdSize? = null

    /** A destroyed banner reports nothing more. */
    fun destroy() {
        adListener = null
    }

    fun loadAd(request: AdRequest) {
        check(adUnitId != null && adSize != null) { "The ad size and ad unit ID must be set before loadAd is called." }
        val succeeds = MobileAds.takeLoadResult()
        MobileAds.postToMain {
            if (succeeds) adListener?.onAdLoaded() else adListener?.onAdFailedToLoad(MobileAds.noFill())
        }
    }
}

class VideoOptions private constructor(val startMuted: Boolean) {
    class Builder {
        private var startMuted = true
        fun setStartMuted(startMuted: Boolean) = apply { this.startMuted = startMuted }
        fun build() = VideoOptions(startMuted)
    }
}
