/*
 * Implements the ad API as a process-wide singleton that wraps the Mobile Ads SDK and gives each
 * ad format its own service object. initialize stores the display gate and logger, starts the SDK
 * and, once it reports back, applies a request configuration before calling the callback. The load
 * methods build the interstitial, banner and native services, each given the stored logger, so
 * initialize must come first. Each show, prepare or set call needs its matching load first, or
 * reading the lateinit field throws. Show paths first ask the display gate and skip the ad when it
 * returns false.
 */
package app.ads.manager

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.ads.banner.AdMobBannerLoader
import app.ads.banner.BannerAdLoader
import app.ads.interstitial.AdMobInterstitial
import app.ads.interstitial.InterstitialController
import app.ads.nativead.NativeAdBinder
import app.ads.nativead.NativeAdPopulator
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

class AdManager : AdApi {
    private lateinit var logger: (AdState) -> Unit
    private lateinit var canDisplayValidator: () -> Boolean
    private lateinit var interstitialService: InterstitialController
    private lateinit var bannerService: BannerAdLoader
    private lateinit var nativeService: NativeAdBinder


    companion object {
        /**
         * Volatile so a thread that reads without the lock sees the instance only after it is
         * fully published.
         */
        @Volatile
        private var instance: AdApi? = null

        /**
         * Double-checked locking: the unlocked read is the fast path, and the second check inside
         * synchronized keeps two threads that both saw null from creating two managers.
         */
        fun getInstance(): AdApi =
            instance ?: synchronized(this) {
                instance ?: AdManager().also { instance = it }
            }
    }

    override fun loadInterstitial(
        unitId: String,
        useTestAd: Boolean
    ): AdApi {
        // When the flag is true, the fixed sample unit is used instead of the given one
        val id = if (useTestAd) "ca-app-pub-3940256099942544/1033173712" else unitId
        // Every call replaces the interstitial service and any state the previous one held; it
        // passes a retry count of 3 and a delay of 1.3.
        interstitialService = AdMobInterstitial(
            unitId = id,
            maxRetryCount = 3,
            retryDelaySeconds = 1.3f,
            logger = logger
        )

        return this
    }

    override fun showInterstitial(
        activity: Activity,
        loadIfNotReady: Boolean,
        firstHiddenDelay: Int,
        placement: String?,
        isFirstLaunch: Boolean,
        dismissCallback: () -> Unit
    ) {
        // When the gate refuses, the dismiss callback still runs at once, so a caller that
        // continues inside it proceeds as if the ad had closed.
        if (!canDisplayValidator()) {
            dismissCallback()
            return
        }

        interstitialService.show(
            activity = activity,
            loadIfNotReady = loadIfNotReady,
            placement = placement,
            isFirstLaunch = isFirstLaunch,
            dismissCallback = dismissCallback
        )
    }

    override fun initialize(
        context: Context,
        canDisplayValidator: () -> Boolean,
        logger: (AdState) -> Unit,
        callback: (AdManager) -> Unit
    ): AdApi {
        this.canDisplayValidator = canDisplayValidator
        this.logger = logger

        logger(AdState.Initializing)

        MobileAds.initialize(context) { initializationStatus ->
            logger(AdState.Initialized)
            // Starts from the SDK's current configuration so other settings are kept. It then
            // marks requests as not child-directed and not under the age of consent, and caps ad
            // content at the MA rating.
            val requestConfiguration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA)
                .build()

            MobileAds.setRequestConfiguration(requestConfiguration)
            // The callback gets this manager only after the configuration is set, so ads loaded
            // from it use these settings.
            callback(this)
        }

        return this
    }

    override fun showBanner(
        activity: Activity,
        container: ViewGroup,
        size: AdSize?
    ) {
        if (!canDisplayValidator()) return
        bannerService.show(activity, container, size)
    }

    /**
     * Changes the unit on the existing interstitial service instead of building a new one, so
     * loadInterstitial must have run first.
     */
    override fun setInterstitialUnit(unitId: String, useTestAd: Boolean): AdApi {
        val id =
            if (useTestAd) "ca-app-pub-3940256099942544/1033173712" else unitId
        interstitialService.setUnitId(id)
        return this
    }

    override fun loadBanner(unitId: String, useTestAd: Boolean): AdApi {
        val id =
            if (useTestAd) "ca-app-pub-3940256099942544/6300978111" else unitId
        bannerService = AdMobBannerLoader(id, logger)

        return this
    }

    override fun loadNative(
        unitId: String,
        useTestAd: Boolean
    ): AdApi {
        val id =
            if (useTestAd) "ca-app-pub-3940256099942544/2247696110" else unitId
        nativeService = NativeAdPopulator(id, logger)

        return this
    }

    override fun isInterstitialReady(): Boolean {
        return interstitialService.isReady
    }

    override fun showNative(
        activity: Activity,
        nativeAdView: NativeAdView,
        mediaView: MediaView,
        headline: TextView,
        body: TextView,
        button: Button,
        icon: ImageView,
        rating: RatingBar
    ) {
        if (!canDisplayValidator()) return
        nativeService.populate(
            activity, nativeAdView, mediaView, headline, body,
            button, icon, rating
        )
    }

    /**
     * Starts loading an interstitial ahead of a later show. The load is skipped when the gate
     * refuses.
     */
    override fun prepareInterstitial(activity: Activity): AdApi {
        if (!canDisplayValidator()) return this
        interstitialService.load(activity)
        return this
    }
}
