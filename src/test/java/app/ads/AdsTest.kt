/*
 * Robolectric tests of the ad flow through AdManager: interstitial display and its logged reasons,
 * the consent form, banner and native ads, remote config values copied into AdSettings, and push
 * token registration with its restart alarm. Assertions read events logged to
 * YandexMetrica.events. The library switches set in a test are reset after each one, because they
 * are static and would carry over.
 */
package app.ads

import android.app.AlarmManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import app.AppTestSupport
import app.AppTestSupport.runUntil
import app.ads.manager.AdManager
import app.ads.manager.placementName
import app.ads.manager.showInterstitial
import app.cleaner.util.AdSettings
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudSubscription
import com.belmetra.garriren.CleanerApp
import com.belmetra.garriren.view.activities.MainActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.yandex.metrica.YandexMetrica
import io.github.galmelia.cleaner.notifications.service.restorer.CleanerRestorerFirebaseService
import io.github.galmelia.cleaner.notifications.service.restorer.ForegroundStarterBroadcastReceiver
import net.garriren.androidapp.R
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Ads through AdManager and the ad stand-ins, remote config and the push restorer. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Parameter maps of every ads_inter event logged so far, in order.
     */
    private val inter get() = YandexMetrica.events.filter { it.first == "ads_inter" }.map { it.second!! }

    @Before fun clear() = YandexMetrica.events.clear()

    /**
     * Clears the subscription list, the consent requirement and the load results, which live in
     * static fields and would carry into the next test.
     */
    @After fun reset() {
        Apphud.testSetSubscriptions(emptyList())
        UserMessagingPlatform.testConsentRequired = false
        MobileAds.testNextLoadSucceeds = false
        MobileAds.testAllLoadsSucceed = false
    }

    private fun launch(): MainActivity = AppTestSupport.launchFromLauncher()

    /**
     * One subscription ending 86,400,000 ms, that is 24 hours, from now.
     */
    private fun subscribe() = Apphud.testSetSubscriptions(listOf(ApphudSubscription("monthly", System.currentTimeMillis() + 86_400_000)))

    /** A load still running (the start's retries) drops a new one, so this asks until an ad is ready. */
    private fun loadInterstitial(activity: MainActivity) {
        // Each pass checks readiness and, if no ad is cached, lets the next load succeed and asks
        // for one; a request dropped by a running load is simply asked for again on the next pass,
        // for up to 8 s.
        assertTrue(runUntil(8000) { AdManager.getInstance().isInterstitialReady().also { ready ->
            if (!ready) { MobileAds.testNextLoadSucceeds = true; AdManager.getInstance().prepareInterstitial(activity) } } })
        // Later loads fail again, so only this one ad is cached.
        MobileAds.testNextLoadSucceeds = false
    }

    @Test
    fun interstitialShowsAtThePlacementOnlyWhenNotSubscribedAndAlwaysReleasesTheCaller() {
        val activity = launch()
        var released = 0
        loadInterstitial(activity)
        // The callback must run exactly once, and the first-launch placement is logged under
        // showed_first_launch.
        AdManager.getInstance().showInterstitial(activity, placementName("cpu_scanning", true), true) { released++ }
        assertEquals(1, released)
        assertTrue(inter.contains(mapOf("showed_first_launch" to "cpu_scanning_first_launch")))

        // No ad cached: the caller is released at once and a load starts.
        AdManager.getInstance().showInterstitial(activity, "clean_cache", false) { released++ }
        assertEquals(2, released)
        // The failure reason is logged as a map string beginning with ads_not_cached.
        assertTrue(inter.toString(), inter.any { it["cannot_show_because"].toString().startsWith("{ads_not_cached=") })

        loadInterstitial(activity)
        // Subscribed from here on, so the next request must log nothing, still release the caller
        // and leave the cached ad in place.
        subscribe()
        YandexMetrica.events.clear()
        AdManager.getInstance().showInterstitial(activity, "boost_up", false) { released++ }
        assertEquals(3, released)
        assertEquals(emptyList<Map<String, Any?>>(), inter)
        assertTrue(AdManager.getInstance().isInterstitialReady())
    }

    @Test
    fun startAsksConsentWhenRequiredAndLogsFailedLoadsWithTheConnectivityCheck() {
        UserMessagingPlatform.testConsentRequired = true
        UserMessagingPlatform.shownForms = 0
        val activity = launch()
        // The banner AdView must be the container's first child right after launch.
        assertTrue(activity.findViewById<ViewGroup>(R.id.adContainerView).getChildAt(0) is AdView)
        // Failed loads lead to a connectivity check whose result is logged; this waits up to 3 s
        // for it.
        assertTrue(runUntil(3000) { inter.contains(mapOf("has_connection" to true)) })
        assertTrue(inter.contains(mapOf("failed_to_load" to "No fill.")))
        assertTrue(YandexMetrica.events.contains("ads_banner" to mapOf("state" to "failed_to_load", "error" to "No fill.")))
        assertEquals(1, UserMessagingPlatform.shownForms)   // once consented, the form is not shown again
    }

    @Test
    fun nativeAdFillsTheToolBannerUnlessSubscribed() {
        val activity = AppTestSupport.launchToMain()
        val nav = activity.findNavController(R.id.navHostFragment)
        // Every load now succeeds, so opening the CPU tool must fill the native ad view.
        MobileAds.testAllLoadsSucceed = true
        activity.findViewById<View>(R.id.cpuCoolingButton).performClick()
        runUntil(500) { false }
        val banner = activity.findViewById<View>(R.id.bannerView)
        assertTrue(banner.isShown)
        assertNotNull(banner.findViewById<NativeAdView>(R.id.nativeAdView).nativeAd)

        subscribe()
        // After subscribing, the test goes back to main and opens the tool again; the banner must
        // now be GONE rather than just empty.
        nav.popBackStack(R.id.mainFragment, false)
        runUntil(300) { false }
        activity.findViewById<View>(R.id.cpuCoolingButton).performClick()
        runUntil(500) { false }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bannerView).visibility)
    }

    @Test
    fun startFetchStoresRemoteConfigValuesInAdSettingsUnlessTheFetchFails() {
        // Old values are set first, so the asserts prove that the start's fetch overwrote them.
        AdSettings.animationDurationSecondsWithoutCache = 1
        AdSettings.interstitialPlacement = "old-unit"
        val activity = launch()
        assertEquals(8000L, CleanerApp.getAnimationDurationMillis())
        assertEquals(5L, AdSettings.animationDurationSecondsWithCache)
        val unit = "ca-app-pub-0000000000000000/0000000000"
        assertEquals(unit, AdSettings.interstitialAdUnitId)
        YandexMetrica.events.clear()
        AdManager.getInstance().showInterstitial(activity, "main", false)
        assertTrue(inter.toString(), inter.any { it.toString().contains("main=$unit") })

        // A start whose fetch fails keeps the stored values.
        FirebaseRemoteConfig.testNextFetchFails = true
        AdSettings.animationDurationSecondsWithoutCache = 1
        AdSettings.interstitialPlacement = "old-unit"
        // Re-running the application start triggers a new fetch, which fails this time.
        app.onCreate()
        runUntil(300) { false }
        // The values set just before stay, so a failed fetch writes nothing.
        assertEquals(1L, AdSettings.animationDurationSecondsWithoutCache)
        assertEquals("old-unit", AdSettings.interstitialAdUnitId)
    }

    @Test
    fun newPushTokenIsRegisteredAndAMessageRestartsTheService() {
        AppTestSupport.useLocalServer()
        // An ACTION_NEW_TOKEN intent with a token extra is delivered as onNewToken("tkn1").
        Robolectric.buildService(CleanerRestorerFirebaseService::class.java,
            Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tkn1")).create().startCommand(0, 1)
        // Takes requests until the token call arrives, skipping others such as the IP lookup; a 3
        // s wait that returns null ends the sequence and makes first throw.
        val request = generateSequence { AppTestSupport.server.takeRequest(3, TimeUnit.SECONDS) }.first { it.path == "/token/create" }
        assertEquals("POST", request.method)
        // The body is form-encoded, so the slash in the zone id arrives as %2F; comparing as a set
        // ignores field order.
        assertEquals(setOf("token=tkn1", "timezone=" + TimeZone.getDefault().id.replace("/", "%2F"), "project_id=" + app.packageName),
            request.body.readUtf8().split("&").filter { it.isNotEmpty() }.toSet())

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        Robolectric.buildService(CleanerRestorerFirebaseService::class.java,
            Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("type", "restorer")).create().startCommand(0, 1)
        // single fails unless exactly one alarm was set, and that alarm's PendingIntent must
        // target ForegroundStarterBroadcastReceiver.
        val restart = alarms.scheduledAlarms.single().operation
        assertEquals(ForegroundStarterBroadcastReceiver::class.java.name, shadowOf(restart).savedIntent.component!!.className)
    }
}
