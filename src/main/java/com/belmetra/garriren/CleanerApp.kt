/*
 * Supplies the notification, widget and file-category resources that the CleanerApplication base
 * class reads, and listens for Apphud billing callbacks, keeping the product with id "monthly" in
 * shared companion state. handleAdEvent turns each AdState into at most one analytics event for
 * EventLogger. For interstitial impressions and payouts it also enqueues tracking calls through
 * ApiClient when a utm medium is stored. onRemoteConfigFetched copies remote config values into
 * AdSettings, and getAnimationDurationMillis later reads them, so it reflects fetched durations
 * only after a successful fetch.
 */
package com.belmetra.garriren

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import com.android.billingclient.api.ProductDetails
import com.apphud.sdk.Apphud
import com.apphud.sdk.ApphudListener
import com.apphud.sdk.domain.ApphudNonRenewingPurchase
import com.apphud.sdk.domain.ApphudPaywall
import com.apphud.sdk.domain.ApphudSubscription
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belmetra.garriren.view.activities.MainActivity
import app.ads.AnalyticsEvent
import app.ads.HasConnectionLambda
import app.cleaner.util.AdSettings
import app.cleaner.util.network.IpAddressFetcher
import app.ads.manager.AdManager
import app.ads.manager.AdState
import app.events.EventLogger
import app.events.EventPrefs
import app.events.network.ApiClient
import app.events.network.NoOpCallback
import app.alert.model.Alert
import app.alert.model.IntentActionData
import io.github.galmelia.cleaner.notifications.CleanerApplication
import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService
import java.util.concurrent.TimeUnit
import net.garriren.androidapp.R

class CleanerApp : CleanerApplication(), ApphudListener {

    override val mainActivityClass: Class<*> = MainActivity::class.java
    override val appTitle: String = "GarriRen net.garriren.androidapp"
    override val notificationLightColor: Int = Color.WHITE
    override val notificationIcon: Int = R.drawable.ic_baseline_dvr_24
    override val fcmDefaultButtonText: Int = R.string.fcm_notification_default_button
    override val notificationColor: Int = Color.DKGRAY
    override val memoryCacheIcon: Int = R.drawable.ic_insert_drive_file
    override val memoryCacheTitle: Int = R.string.memory_cache
    override val downloadedFilesIcon: Int = R.drawable.ic_bug
    override val downloadedFilesTitle: Int = R.string.downloaded_files
    override val largeFilesIcon: Int = R.drawable.ic_insert_drive_file
    override val largeFilesTitle: Int = R.string.large_files
    override val apkFilesIcon: Int = R.drawable.ic_insert_drive_file
    override val apkFilesTitle: Int = R.string.apk_files
    /**
     * Computed on every access, so it always equals the current package name.
     */
    val projectId: String get() = packageName

    companion object {
        /**
         * Shared across the process and written only by apphudFetchProductDetails; it stays null
         * until a detail list containing the "monthly" product arrives.
         */
        var monthlyProduct: ProductDetails? = null

        /**
         * Just the negation of Apphud.hasActiveSubscription, so it is true whenever Apphud reports
         * no active subscription.
         */
        fun CleanerApp.isNotSubscribed() = Apphud.hasActiveSubscription().not()

        fun CleanerApp.handleAdEvent(state: AdState) {
            // Each ad state becomes at most one analytics event, which is logged through EventLogger at
            // the end. A null result means nothing is logged there.
            val event: AnalyticsEvent? = when (state) {
                is AdState.BannerState.Clicked      -> AnalyticsEvent.AdsBanner(AnalyticsEvent.AdsBanner.BannerAdsEvent.clicked)
                is AdState.BannerState.Closed       -> AnalyticsEvent.AdsBanner(AnalyticsEvent.AdsBanner.BannerAdsEvent.closed)
                is AdState.BannerState.Error        -> AnalyticsEvent.AdsBanner(AnalyticsEvent.AdsBanner.BannerAdsEvent.failed_to_load, state.error)
                is AdState.BannerState.Impression   -> AnalyticsEvent.AdsBanner(AnalyticsEvent.AdsBanner.BannerAdsEvent.impression)
                is AdState.BannerState.Loaded       -> AnalyticsEvent.AdsBanner(AnalyticsEvent.AdsBanner.BannerAdsEvent.loaded)
                is AdState.BannerState.Opened       -> AnalyticsEvent.AdsBanner(AnalyticsEvent.AdsBanner.BannerAdsEvent.opened)
                is AdState.BannerState.Loading      -> AnalyticsEvent.AdsBanner(AnalyticsEvent.AdsBanner.BannerAdsEvent.load)
                is AdState.Initializing             -> AnalyticsEvent.Ads(AnalyticsEvent.Ads.AdsState.initialization)
                is AdState.Initialized              -> AnalyticsEvent.Ads(AnalyticsEvent.Ads.AdsState.initialized)
                is AdState.Waiting.Timed            -> AnalyticsEvent.Measure(AnalyticsEvent.Measure.MeasureType.interstitial, state.loadSeconds)
                is AdState.Waiting.Expired          -> AnalyticsEvent.Measure(AnalyticsEvent.Measure.MeasureType.rewarded, 0L)
                is AdState.LoadState.Clicked        -> AnalyticsEvent.AdsNative(AnalyticsEvent.AdsNative.NativeAdsEvent.clicked)
                is AdState.LoadState.Closed         -> AnalyticsEvent.AdsNative(AnalyticsEvent.AdsNative.NativeAdsEvent.closed)
                is AdState.LoadState.Failure        -> AnalyticsEvent.AdsNative(AnalyticsEvent.AdsNative.NativeAdsEvent.failed_to_load, state.error)
                is AdState.LoadState.Impression     -> AnalyticsEvent.AdsNative(AnalyticsEvent.AdsNative.NativeAdsEvent.impression)
                is AdState.LoadState.Loaded         -> AnalyticsEvent.AdsNative(AnalyticsEvent.AdsNative.NativeAdsEvent.loaded)
                is AdState.LoadState.Opened         -> AnalyticsEvent.AdsNative(AnalyticsEvent.AdsNative.NativeAdsEvent.opened)
                is AdState.LoadState.Requesting     -> AnalyticsEvent.AdsNative(AnalyticsEvent.AdsNative.NativeAdsEvent.load)
                is AdState.LoadState.Ready          -> AnalyticsEvent.AdsNative(AnalyticsEvent.AdsNative.NativeAdsEvent.setup)
                is AdState.ShowEvent.NotShown       -> AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.cannot_show_because,
                    mapOf(state.reason.name to mapOf((if (state.isLoading) "is_loading_now" else "is_not_loading_now") to
                            mapOf(state.placement to state.unitId))))
                is AdState.ShowEvent.ShowRequested  -> AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.show, state.placement)
                is AdState.ShowEvent.Clicked        -> AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.clicked, "no_data")
                is AdState.ShowEvent.Dismissed      -> AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.dismissed, "no_data")
                is AdState.ShowEvent.LoadFailed     -> {
                    // This branch logs its failed_to_load event directly instead of returning it.
                    EventLogger.instance.logEvent( AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.failed_to_load, state.error))
                    // Starts IpAddressFetcher.fetch with this application as context and
                    // HasConnectionLambda as its callback, after the failure event is logged.
                    IpAddressFetcher.fetch(context = this, callback = HasConnectionLambda)
                    // Returning null stops the common logging at the end from logging a second
                    // event for this state.
                    null
                }
                is AdState.ShowEvent.ShowFailed     -> AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.failed_to_show, state.error)
                is AdState.ShowEvent.Impression     -> {
                    // Only counts 1 to 5, 10, 15 and 20 get a key. For example, a count of 7
                    // yields null, and no InterImpression event is logged for it.
                    val key = when (state.impressionCount) {
                        1L -> AnalyticsEvent.InterImpression.InterKey.AD_IMPRESSION_INTER_1
                        2L -> AnalyticsEvent.InterImpression.InterKey.AD_IMPRESSION_INTER_2
                        3L -> AnalyticsEvent.InterImpression.InterKey.AD_IMPRESSION_INTER_3
                        4L -> AnalyticsEvent.InterImpression.InterKey.AD_IMPRESSION_INTER_4
                        5L -> AnalyticsEvent.InterImpression.InterKey.AD_IMPRESSION_INTER_5
                        10L -> AnalyticsEvent.InterImpression.InterKey.AD_IMPRESSION_INTER_10
                        15L -> AnalyticsEvent.InterImpression.InterKey.AD_IMPRESSION_INTER_15
                        20L -> AnalyticsEvent.InterImpression.InterKey.AD_IMPRESSION_INTER_20
                        else -> null
                    }

                    // Logged here, separately from the AdsInter impression event returned below,
                    // so a matching count produces two events.
                    key?.let {
                        EventLogger.instance.logEvent(
                            AnalyticsEvent.InterImpression(
                                key = it,
                                count = state.impressionCount,
                                payoutEventCount = state.payoutEventCount,
                                state.zeroPayoutEventCount
                            )
                        )
                    }

                    // Получаем сохранённое значение
                    val utmMedium = EventPrefs.getUtmMedium(this)

                    // Проверяем, не пуста ли строка
                    if (!utmMedium.isNullOrEmpty()) {
                        // The server calls use a narrower set of counts than the keys above. A
                        // count of 4 logs AD_IMPRESSION_INTER_4 but makes no call, while a count
                        // of 3 does both.
                        val call = when (state.impressionCount) {
                            3L -> ApiClient.getApiService().trackInter3(utmMedium)
                            5L -> ApiClient.getApiService().trackInter5(utmMedium)
                            10L -> ApiClient.getApiService().trackInter10(utmMedium)
                            15L -> ApiClient.getApiService().trackInter15(utmMedium)
                            20L -> ApiClient.getApiService().trackInter20(utmMedium)
                            else -> null
                        }
                        // The call is enqueued asynchronously with a NoOpCallback, so its success
                        // or failure has no effect on the event returned below.
                        call?.enqueue(NoOpCallback())
                    }

                    // This is returned for every Impression state, whether or not a key or a server
                    // call matched above.
                    AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.impression, "no_data")
                }
                is AdState.ShowEvent.Loaded         -> AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.loaded, "no_data")
                is AdState.ShowEvent.Result         -> if (state.isFirstLaunch) AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.showed_first_launch, state.placement)
                else AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.showed, state.placement)
                is AdState.ShowEvent.RetryLoad      -> AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.retry_load, "no_data")
                is AdState.ShowEvent.Loading        -> AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.load, "no_data")
                is AdState.ShowEvent.PayoutRecorded -> {
                    // The same payoutSummary goes both to the server call and to the logged event.
                    val payoutSummary = state.payoutSummary

                    // As in the Impression branch, nothing is sent to the server when no utm
                    // medium is stored or it is empty.
                    val utmMedium = EventPrefs.getUtmMedium(this)
                    if (!utmMedium.isNullOrEmpty()) {
                        ApiClient.getApiService().trackInterPayout(utmMedium, payoutSummary)
                            .enqueue(NoOpCallback())
                    }
                    // Returned whether or not the server call was made, so on_paid_event is logged
                    // for every PayoutRecorded state.
                    AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.on_paid_event, payoutSummary)
                }
            }

            // Only a non-null event is logged.
            event?.let { EventLogger.instance.logEvent(it) }
        }

        /**
         * The interstitial readiness check happens at call time. For example, if the interstitial
         * is ready and animationDurationSecondsWithCache is 3, the result is 3000 ms.
         */
        fun getAnimationDurationMillis(): Long =
            TimeUnit.SECONDS.toMillis(
                if (AdManager.getInstance().isInterstitialReady()) AdSettings.animationDurationSecondsWithCache
                else AdSettings.animationDurationSecondsWithoutCache
            )

        /**
         * The task is only checked for success here. The values are read from remoteConfig itself,
         * which the caller must pass as the same instance the task fetched for.
         */
        fun onRemoteConfigFetched(
            remoteConfig: FirebaseRemoteConfig,
            callback: () -> Unit,
            task: Task<*>
        ) {
            // On a failed task AdSettings keep whatever values they already held.
            if (task.isSuccessful) {
                AdSettings.animationDurationSecondsWithCache = remoteConfig.getLong("animation_duration_seconds_with_cache")
                AdSettings.interstitialPlacement = remoteConfig.getString("interstitial_placement")
                AdSettings.animationDurationSecondsWithoutCache = remoteConfig.getLong("animation_duration_seconds_without_cache")
            }
            // Invoked on both success and failure. It runs after the settings are written, so on
            // success the callback sees the new values.
            callback()
        }
    }


    /**
     * Only delegates to the base class implementation.
     */
    override fun apphudSubscriptionsUpdated(subscriptions: List<ApphudSubscription>) {
        super.apphudSubscriptionsUpdated(subscriptions)
    }

    override fun apphudFetchProductDetails(details: List<ProductDetails>) {
        // Each call replaces the stored product, so a later list without "monthly" resets
        // monthlyProduct to null. When several entries share that id, the first one is kept.
        monthlyProduct = details.firstOrNull { product -> product.productId == "monthly" }
    }

    /**
     * Only delegates to the base class implementation.
     */
    override fun apphudNonRenewingPurchasesUpdated(purchases: List<ApphudNonRenewingPurchase>) {
        super.apphudNonRenewingPurchasesUpdated(purchases)
    }

    /**
     * Builds below Android S (API 31) get the _68 layout, and S and later get the _48 layout.
     */
    override fun notificationLayout(): Int =
        when (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            true -> R.layout.notification_system_custom_68
            false -> R.layout.notification_system_custom_48
        }

    /**
     * Fills one widget row in the given RemoteViews. The caller supplies the separate view ids for
     * text colour, icon and click target.
     */
    fun bindWidgetRow(
        @IdRes
        textViewId: Int,
        context: Context,
        result: RemoteViews,
        @IdRes
        actionId: Int,
        @IdRes
        iconViewId: Int,
        @DrawableRes
        alertIconRes: Int,
        alert: Alert.WidgetAlert,
        redIndicator: Boolean
    ) {
        // The colour is picked from isDarkMode on each bind, so rows rebound after a theme change
        // follow the new mode.
        result.setTextColor(textViewId, if (isDarkMode()) Color.WHITE else Color.BLACK)
        result.setImageViewResource(iconViewId, alertIconRes)

        // The request code is fixed at 1000 for every row, so only the alert and the redIndicator
        // flag vary between rows' intents.
        val pendingIntent = CleanerNotificationsService.createActivityPendingIntent(
            context,
            requestCode = 1000,
            IntentActionData(alert, false, false, false, true, redIndicator)
        )

        // Only actionId receives the click. The icon is set on iconViewId.
        result.setOnClickPendingIntent(actionId, pendingIntent)
    }

    /**
     * This callback and the two after it are deliberately empty and only satisfy ApphudListener.
     */
    override fun apphudDidChangeUserID(userId: String) = Unit

    override fun paywallsDidFullyLoad(paywalls: List<ApphudPaywall>) = Unit

    override fun userDidLoad() = Unit

}
