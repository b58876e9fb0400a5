/*
 * Runs the security check under Robolectric from the main screen's antivirus button through its
 * idle, found and done states, including the detour to the subscription screen. Before each test
 * windows are made visible and showPreloadingFragment is stored as false; afterwards windows are
 * hidden and subscriptions emptied. A lastSecurityDate six days old makes the scan find issues,
 * while a scan right after an optimisation finds none. An active test subscription hides the
 * banner, and the first-launch options decide where the done button leads.
 */
package app.security

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import app.AppTestSupport
import app.alert.model.Alert
import app.cleaner.util.AdSettings
import app.ui.screen.ScreenOptions
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudSubscription
import com.belmetra.garriren.view.activities.MainActivity
import com.belmetra.garriren.view.fragments.security.SecurityCheckFragment
import io.github.galmelia.cleaner.notifications.CleanerApplication
import net.garriren.androidapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The security check as a user runs it: from the main screen's antivirus button to the done screen. */
@RunWith(RobolectricTestRunner::class)
class SecurityCheckTest {
    @Before
    fun visibleWindows() {
        AppTestSupport.windowsVisible(true)
        AdSettings.preferences.edit().putBoolean("showPreloadingFragment", false).commit()
    }

    @After
    fun reset() {
        AppTestSupport.windowsVisible(false)
        Apphud.testSetSubscriptions(emptyList())
    }

    /** Taps the antivirus button and the scan button; returns the screen showing its counts. */
    private fun scan(a: MainActivity): SecurityCheckFragment {
        a.findViewById<View>(R.id.antivirusButton).performClick()
        assertTrue(AppTestSupport.runUntil { AppTestSupport.topScreen(a) is SecurityCheckFragment })
        val f = AppTestSupport.topScreen(a) as SecurityCheckFragment
        // Runs the looper 1 s after the screen appears before tapping the idle button.
        AppTestSupport.runUntil(1000) { false }
        f.binding.securityIdleStateButton.performClick()
        assertTrue(AppTestSupport.runUntil { f.binding.securityFoundStateButton.isShown })
        return f
    }

    private fun counts(f: SecurityCheckFragment) =
        listOf(f.binding.shield, f.binding.bug, f.binding.lock).map { it.binding.title.text.toString().toInt() }

    @Test
    fun staleCheckFindsIssuesThenOptimisesToDoneAndNextScanFindsNone() {
        val sixDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6)
        AdSettings.preferences.edit().putLong("lastSecurityDate", sixDaysAgo).commit()
        val a = AppTestSupport.launchToMain()
        var f = scan(a)
        val found = counts(f)
        // Six days since the last check finds at least one shield issue and no bug issues.
        assertTrue(found.toString(), found[0] >= 1 && found[1] == 0)
        // The main animation title shows the sum of the three counts.
        assertEquals(found.sum().toString(), f.binding.securityCheckAnimView.binding.title.text.toString())

        // The found button opens the subscription screen; back from it, the optimisation runs once.
        f.binding.securityFoundStateButton.performClick()
        val nav = a.findNavController(R.id.navHostFragment)
        assertTrue(AppTestSupport.runUntil { nav.currentDestination?.id == R.id.subscriptionFragment })
        // Leaving the subscription screen is what starts the optimisation.
        a.onBackPressed()
        // The safe cast lets the wait continue while another screen is on top; the fragment is
        // then read again rather than reusing the earlier reference.
        assertTrue(AppTestSupport.runUntil { (AppTestSupport.topScreen(a) as? SecurityCheckFragment)?.binding?.securityDoneStateButton?.isShown == true })
        f = AppTestSupport.topScreen(a) as SecurityCheckFragment
        assertTrue(AdSettings.preferences.getLong("lastSecurityDate", 0) > sixDaysAgo)
        val app = RuntimeEnvironment.getApplication()
        val sent = shadowOf(app).broadcastIntents.filter { it.action == CleanerApplication.getBroadcastAction() }
            .map { it.getStringExtra(app.packageName + ".BROADCAST_OPTIMIZED_ACTION_OPTION") }
        // Exactly one broadcast with the app's action, labelled with the security widget alert.
        assertEquals(listOf(Alert.WidgetAlert.WidgetSecurityAlert.instance.label), sent)
        assertEquals(View.VISIBLE, f.binding.bannerView.visibility)
        assertEquals("100%", f.binding.securityCheckAnimView.binding.subtitle.text.toString())

        // A tool opened from the main screen carries no chain: its next button returns to main,
        // and a scan right after that finds nothing.
        f.binding.securityDoneStateButton.performClick()
        assertTrue(AppTestSupport.runUntil { nav.currentDestination?.id == R.id.mainFragment })
        // A second scan straight after the optimisation counts zero in all three indicators.
        assertEquals(listOf(0, 0, 0), counts(scan(a)))
    }

    @Test
    fun subscriberSeesNoAdsAndTheFirstLaunchChainEndsOnMainWithoutThePaywall() {
        // The subscription expires 3,600,000 ms, one hour, after now, so it is active for the
        // whole test.
        Apphud.testSetSubscriptions(listOf(ApphudSubscription("monthly", System.currentTimeMillis() + 3600_000)))
        val a = AppTestSupport.launchToMain()
        val nav = a.findNavController(R.id.navHostFragment)
        // Security as the last tool of a first-launch chain.
        nav.navigate(R.id.securityCheckFragment, bundleOf("BUNDLE_SCREEN_OPTIONS" to ScreenOptions(isFirstLaunch = true)))
        assertTrue(AppTestSupport.runUntil { AppTestSupport.topScreen(a) is SecurityCheckFragment })
        val f = AppTestSupport.topScreen(a) as SecurityCheckFragment
        AppTestSupport.runUntil(1000) { false }
        f.binding.securityIdleStateButton.performClick()
        assertTrue(AppTestSupport.runUntil { f.binding.securityFoundStateButton.isShown })
        f.binding.securityFoundStateButton.performClick()
        assertTrue(AppTestSupport.runUntil { nav.currentDestination?.id == R.id.subscriptionFragment })
        a.onBackPressed()
        assertTrue(AppTestSupport.runUntil { (AppTestSupport.topScreen(a) as? SecurityCheckFragment)?.binding?.securityDoneStateButton?.isShown == true })
        val done = AppTestSupport.topScreen(a) as SecurityCheckFragment
        // A subscriber's done screen hides the banner.
        assertEquals(View.GONE, done.binding.bannerView.visibility)
        done.binding.securityDoneStateButton.performClick()
        AppTestSupport.runUntil(1000) { false }
        // After the done button, only the main screen remains on the back stack; the graph's own
        // entry is filtered out.
        assertEquals(listOf(R.id.mainFragment), nav.backStack.map { it.destination.id }.filter { it != R.id.nav_graph })
    }
}
