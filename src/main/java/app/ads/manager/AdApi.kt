/*
 * Declares the ad facade the app calls: SDK setup, then interstitial, banner and native ad
 * operations. Load, set and prepare methods return the API itself so calls can be chained. Show
 * methods return nothing and report back through callbacks or the views passed in. The
 * implementation shown expects initialize to run first and each show to follow its matching load.
 */
package app.ads.manager

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

interface AdApi {
    fun initialize(
        context: Context,
        canDisplayValidator: () -> Boolean,
        logger: (AdState) -> Unit,
        callback: (AdManager) -> Unit
    ): AdApi

    fun loadInterstitial(unitId: String, useTestAd: Boolean): AdApi
    fun setInterstitialUnit(unitId: String, useTestAd: Boolean): AdApi
    fun prepareInterstitial(activity: Activity): AdApi
    /**
     * dismissCallback is the caller's single continuation after the show attempt, whether or not
     * an ad appears.
     */
    fun showInterstitial(
        activity: Activity,
        loadIfNotReady: Boolean,
        firstHiddenDelay: Int,
        placement: String?,
        isFirstLaunch: Boolean,
        dismissCallback: () -> Unit
    )
    fun isInterstitialReady(): Boolean

    fun loadBanner(unitId: String, useTestAd: Boolean): AdApi
    fun showBanner(activity: Activity, container: ViewGroup, size: AdSize?)

    fun loadNative(unitId: String, useTestAd: Boolean): AdApi
    fun showNative(
        activity: Activity,
        nativeAdView: NativeAdView,
        mediaView: MediaView,
        headline: TextView,
        body: TextView,
        button: Button,
        icon: ImageView,
        rating: RatingBar
    )
}
