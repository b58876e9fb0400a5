// Stand-in for the Google Mobile Ads SDK (not served): the native-ad classes the app calls
// (NativeAd, NativeAdOptions, NativeAdView, MediaView, MediaContent). The views are plain
// FrameLayouts that draw nothing of their own; the ad carries no assets.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.VideoOptions

class NativeAd internal constructor() {
    val headline: String? = null
    val body: String? = null
    val callToAction: String? = null
    val icon: Image? = null
    val starRating: Double? = null
    val mediaContent: MediaContent? = null

    var isDestroyed = false
        private set

    fun destroy() {
        isDestroyed = true
    }

    abstract class Image {
        abstract val drawable: Drawable?
    }

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}

interface MediaContent

class NativeAdOptions private constructor(val videoOptions: VideoOptions?) {
    class Builder {
        private var videoOptions: VideoOptions? = null
        fun setVideoOptions(videoOptions: VideoOptions) = apply { this.videoOptions = videoOptions }
        fun build() = NativeAdOptions(videoOptions)
    }
}

/**
 * Setting mediaContent only stores it; the real MediaView shows the ad's image or video.
 */
class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mediaContent: MediaContent? = null
}

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var mediaView: MediaView? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var starRatingView: View? = null

    var nativeAd: NativeAd? = null
        private set

    /**
     * Only stores the ad; the real NativeAdView also registers its asset views for impression and
     * click tracking.
     */
    fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
    }
}
