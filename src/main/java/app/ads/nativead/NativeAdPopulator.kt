/*
 * Requests one native ad for a fixed unit id and fills caller-supplied views with its assets. Each
 * populate call builds a fresh AdLoader, attaches video options and a listener that turns SDK
 * events into AdState values for the logger, then starts the request. When the ad arrives,
 * bindNativeAd checks that the activity is still usable, swaps the stored ad, assigns every asset
 * view to the NativeAdView, fills or hides each view, and registers the ad last. The populator
 * keeps at most one live ad, held in nativeAd and destroyed when a newer one is bound.
 */
package app.ads.nativead

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.ads.manager.AdState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

internal class NativeAdPopulator(
    private val unitId: String,
    private val logger: (AdState) -> Unit,
) : NativeAdBinder {

    /**
     * The ad currently shown; kept so it can be destroyed when a later load replaces it.
     */
    private var nativeAd: NativeAd? = null
    override fun populate(
        activity: Activity,
        nativeAdView: NativeAdView,
        mediaView: MediaView,
        headline: TextView,
        body: TextView,
        button: Button,
        icon: ImageView,
        rating: RatingBar
    ) {
        // Requesting is reported before any SDK call, so the logger sees it even if building the
        // loader throws.
        logger(AdState.LoadState.Requesting)

        val adLoaderBuilder = AdLoader.Builder(activity, unitId)

        // Binding happens in this callback rather than in onAdLoaded, since only this callback
        // receives the NativeAd object.
        adLoaderBuilder.forNativeAd { nativeAd: NativeAd ->
            bindNativeAd(
                activity,
                nativeAdView,
                mediaView,
                headline,
                body,
                button,
                icon,
                rating,
                nativeAd
            )
        }

        // Video assets start with sound on rather than muted.
        val videoOptions = VideoOptions.Builder().setStartMuted(false).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        adLoaderBuilder.withNativeAdOptions(adOptions)

        // The listener only reports states; it never touches the views, so every UI change goes
        // through bindNativeAd.
        val adLoader = adLoaderBuilder.withAdListener(object : AdListener() {
            override fun onAdClicked() {
                logger(AdState.LoadState.Clicked)
            }

            override fun onAdClosed() {
                logger(AdState.LoadState.Closed)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                logger(AdState.LoadState.Failure(error.message))
            }

            override fun onAdImpression() {
                logger(AdState.LoadState.Impression)
            }

            override fun onAdLoaded() {
                logger(AdState.LoadState.Loaded)
            }

            override fun onAdOpened() {
                logger(AdState.LoadState.Opened)
            }

        }).build()

        // Nothing cancels or guards an earlier request, so calling populate twice can bind two ads
        // in turn, with the second destroying the first.
        adLoader.loadAd(AdRequest.Builder().build())

    }

    private fun bindNativeAd(
        activity: Activity,
        nativeAdView: NativeAdView,
        mediaView: MediaView,
        headline: TextView,
        body: TextView,
        button: Button,
        icon: ImageView,
        rating: RatingBar,
        nativeAd: NativeAd,
    ) {
        // Ready is logged even when the ad is then discarded for a dying activity.
        logger(AdState.LoadState.Ready)
        // An ad that arrives after the activity is closing or being recreated is destroyed at once
        // and never stored, so the previously held ad stays as it was.
        if (activity.isDestroyed || activity.isFinishing || activity.isChangingConfigurations) {
            nativeAd.destroy()
            return
        }

        // Destroying the old ad before storing the new one keeps exactly one ad alive per
        // populator.
        this.nativeAd?.destroy()
        this.nativeAd = nativeAd

        if (this.nativeAd == null) return

        // Set the media view.
        nativeAdView.mediaView = mediaView

        // Set other ad assets.
        nativeAdView.headlineView = headline
        nativeAdView.bodyView = body
        nativeAdView.callToActionView = button
        nativeAdView.iconView = icon
        nativeAdView.starRatingView = rating

        headline.text = nativeAd.headline

        nativeAd.mediaContent?.let {
            mediaView.mediaContent = it
        }

        // INVISIBLE keeps the body's space in the layout, while the icon below uses GONE and
        // collapses.
        if (nativeAd.body == null) {
            body.visibility = View.INVISIBLE
        } else {
            body.visibility = View.VISIBLE
            body.text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            button.visibility = View.INVISIBLE
        } else {
            button.visibility = View.VISIBLE
            button.text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            icon.visibility = View.GONE
        } else {
            icon.setImageDrawable(nativeAd.icon?.drawable)
            icon.visibility = View.VISIBLE
        }

        if (nativeAd.starRating == null) {
            rating.visibility = View.INVISIBLE
        } else {
            // The SDK rating is a Double and RatingBar takes a Float, so it is converted here.
            rating.rating = nativeAd.starRating?.toFloat() ?: 0F
            rating.visibility = View.VISIBLE
        }

        // Called after every asset view is assigned and filled, so the ad is registered with the
        // view in its final state.
        nativeAdView.setNativeAd(nativeAd)
    }
}
