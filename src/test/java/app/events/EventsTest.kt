/*
 * Checks the analytics events and HTTP postbacks produced by the running app. Each analytics
 * sink's events list is read through a getter and cleared before every test. Postbacks are drained
 * from AppTestSupport's local server, keeping only /click.php paths. Referrer postbacks depend on
 * a utm medium stored in EventPrefs, written either by the install-referrer receiver or directly
 * by storeReferrer. AppTestSupport.responseCode sets the server's reply code and is put back to
 * 200 after each test.
 */
package app.events

import android.os.Bundle
import android.view.View
import androidx.navigation.findNavController
import app.AppTestSupport
import app.AppTestSupport.runUntil
import app.ads.manager.AdManager
import app.ads.manager.showInterstitial
import app.events.network.InstallReferrerReceiver
import app.events.network.ReferrerClientHolder
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.belmetra.garriren.view.activities.MainActivity
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.tenjin.android.TenjinSDK
import com.yandex.metrica.YandexMetrica
import net.garriren.androidapp.R
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** Analytics sinks and the backend postbacks, as the running app sends them. */
@RunWith(RobolectricTestRunner::class)
class EventsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server get() = AppTestSupport.server
    private val firebase get() = FirebaseAnalytics.getInstance(app).events
    private val tenjin get() = TenjinSDK.getInstance(app, "")!!.events

    /**
     * Also drains any requests already queued at the server so they are not counted in this test.
     */
    @Before fun clear() { YandexMetrica.events.clear(); firebase.clear(); tenjin.clear(); postbacks() }

    @After fun reset() { AppTestSupport.responseCode = 200 }

    private fun launch(): MainActivity = AppTestSupport.launchFromLauncher()

    /** The postback paths the local server received within [ms] (connectivity checks left out). */
    private fun postbacks(ms: Long = 300): List<String> = generateSequence { server.takeRequest(ms, TimeUnit.MILLISECONDS) }
        .mapNotNull { it.path }.filter { it.startsWith("/click.php") }.toList()

    /**
     * Writes the medium directly, as if an earlier install referrer had already been stored.
     */
    private fun storeReferrer(utm: String) = EventPrefs.getPrefs(app).edit().putString("SP_UTM_MEDIUM", utm).commit()

    @Test
    fun eventsReachTheSinksTheirFlagsNameWithoutNullParameters() {
        val activity = AppTestSupport.launchToMain()
        val nav = activity.findNavController(R.id.navHostFragment)
        activity.findViewById<View>(R.id.removeAdsButton).performClick()
        runUntil(300) { false }

        // The event name and its parameters are checked per sink: a string map for one sink, a
        // Bundle for the other.
        assertTrue(YandexMetrica.events.contains("tap_ads_off" to mapOf("screen_ads_off" to "main_screen")))
        assertEquals("main_screen", firebase.single { it.first == "tap_ads_off" }.second!!.getString("screen_ads_off"))
        // The banner's start has no error: the null parameter is dropped; ads events go to Yandex only.
        assertTrue(YandexMetrica.events.contains("ads_banner" to mapOf("state" to "load")))
        assertFalse(firebase.any { it.first.startsWith("ads") })
        assertEquals(emptyList<String>(), tenjin)
    }

    @Test
    fun installReferrerStoresUtmMediumAndPostsTheClick() {
        val activity = launch()
        val referrer = object : InstallReferrerClient() {
            var ended = false
            override fun isReady() = true
            override fun startConnection(listener: InstallReferrerStateListener) {}
            override fun endConnection() { ended = true }
            // The referrer string carries utm_medium=clk42, which becomes the cnv_id of the
            // postback and the stored medium.
            override fun getInstallReferrer() = ReferrerDetails(Bundle().apply { putString("install_referrer", "utm_source=ads&utm_medium=clk42") })
        }
        ReferrerClientHolder.referrerClient = referrer
        // Calls the setup callback directly with OK instead of going through a real connection.
        InstallReferrerReceiver(activity).onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK)
        assertEquals(listOf("/click.php?cnv_id=clk42"), postbacks(1000))
        assertEquals("clk42", EventPrefs.getUtmMedium(app))
        // The receiver closes the connection once it has read the referrer.
        assertTrue(referrer.ended)
    }

    @Test
    fun storedReferrerPostsTheSessionStartOnceAndAgainAfterAServerError() {
        storeReferrer("clk7")
        // With a 500 reply, the first launch posts the click but the post does not count as sent,
        // so the next launch retries it. Once a 200 reply arrives, a third launch posts nothing.
        AppTestSupport.responseCode = 500
        launch()
        assertEquals(listOf("/click.php?cnv_id=clk7"), postbacks(1000))
        // Gives the reply time to be handled before the next launch.
        runUntil(500) { false }

        AppTestSupport.responseCode = 200
        launch()
        assertEquals(listOf("/click.php?cnv_id=clk7"), postbacks(1000))
        runUntil(500) { false }

        launch()
        assertEquals(emptyList<String>(), postbacks())
    }

    @Test
    fun thirdImpressionAndPaidEventPostTheirPostbacks() {
        storeReferrer("clk9")
        // A stored count of 2 makes the next shown interstitial the third impression.
        app.getSharedPreferences("admob_settings", 0).edit().putLong("interstitialOnImpressionCount", 2).commit()
        val activity = launch()
        runUntil(300) { false }
        // Drains the launch postbacks so only the interstitial's postbacks are compared below.
        postbacks()
        // Each poll that finds no ad ready makes the next load succeed and asks for another, for
        // up to 8 s.
        assertTrue(runUntil(8000) { AdManager.getInstance().isInterstitialReady().also { ready ->
            if (!ready) { MobileAds.testNextLoadSucceeds = true; AdManager.getInstance().prepareInterstitial(activity) } } })
        MobileAds.testNextLoadSucceeds = false
        // 1500 micros is 0.0015, the payout value expected in the paid-event postback and the
        // analytics event.
        InterstitialAd.testNextPaidValueMicros = 1500
        AdManager.getInstance().showInterstitial(activity, "probe", false)

        // Compared as a set because the two postbacks may arrive in either order.
        assertEquals(setOf("/click.php?cnv_status=inter3&event6=1&cnv_id=clk9",
            "/click.php?cnv_status=inter&add_event5=1&cnv_id=clk9&payout=0.0015"), postbacks(1000).toSet())
        assertTrue(tenjin.contains("AD_IMPRESSION_INTER_3"))
        assertTrue(firebase.any { it.first == "AD_IMPRESSION_INTER_3" && it.second!!.getLong("count") == 3L })
        assertTrue(YandexMetrica.events.contains("ads_inter" to mapOf("on_paid_event" to "0.0015")))
    }
}
