/*
 * Follows boost up from the main screen into the chain of tools it opens, and walks a chain from
 * its first tool through the finish screens' next buttons back to main. The before step sets a
 * later launch with visible windows, and the after step clears AppPrefs so a flag such as
 * needBoostCpu does not reach another test. The chain travels in ScreenOptions: boosts lists the
 * tools still to open, and each finished tool opens the next one over main.
 */
package e.k.a.n.d.boostup

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import app.AppTestSupport
import app.alert.model.AppPrefs
import app.cleaner.util.AdSettings
import app.ui.screen.BoostType
import app.ui.screen.ScreenOptions
import com.belmetra.garriren.view.activities.MainActivity
import com.belmetra.garriren.view.fragments.boostUp.BoostUpFragment
import com.belmetra.garriren.view.fragments.cpu.CpuCleanerFragment
import com.belmetra.garriren.view.fragments.security.SecurityCheckFragment
import com.yandex.metrica.YandexMetrica
import net.garriren.androidapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Boost up from the main screen, and the finish screens' next buttons that walk its chain. */
@RunWith(RobolectricTestRunner::class)
class BoostUpChainTest {
    @Before
    fun laterLaunchWithVisibleWindows() {
        AppTestSupport.windowsVisible(true)
        AdSettings.preferences.edit().putBoolean("showPreloadingFragment", false).commit()
    }

    @After
    fun reset() {
        AppTestSupport.windowsVisible(false)
        AppPrefs.prefs.edit().clear().commit()
    }

    /**
     * Back stack ids without the graph's own root entry.
     */
    private fun stack(a: MainActivity) = a.findNavController(R.id.navHostFragment).backStack
        .map { it.destination.id }.filter { it != R.id.nav_graph }

    @Test
    fun boostUpFromMainFindsFlaggedIssueAndOpensFirstToolOfItsChain() {
        // A stored CPU flag makes the boost-up scan report a CPU issue.
        AppPrefs.prefs.edit().putBoolean("needBoostCpu", true).commit()
        val a = AppTestSupport.launchToMain()
        a.findViewById<View>(R.id.startBoostUpButton).performClick()
        assertTrue(AppTestSupport.runUntil { AppTestSupport.topScreen(a) is BoostUpFragment })
        val boostUp = AppTestSupport.topScreen(a) as BoostUpFragment
        // Lets the screen settle before the scan tap.
        AppTestSupport.runUntil(500) { false }
        boostUp.binding.boostUpBottomButton.performClick()
        // The scan is done once the CPU-found row and the bottom button are both shown; the button
        // then reads start boost up.
        assertTrue(AppTestSupport.runUntil { boostUp.binding.boostCpuFound.isShown && boostUp.binding.boostUpBottomButton.isShown })
        assertEquals(a.getString(R.string.button_start_boost_up), boostUp.binding.boostUpBottomButton.text.toString())

        // Taken before the start tap, so the saved full-scan date must come from this run.
        val before = System.currentTimeMillis()
        boostUp.binding.boostUpBottomButton.performClick()
        assertTrue(AppTestSupport.runUntil { AppTestSupport.topScreen(a) is SecurityCheckFragment })
        // Found CPU first, then the other tools in default order; the last entry opens first.
        val options = (AppTestSupport.topScreen(a) as SecurityCheckFragment).screenOptions
        assertTrue(options.isFromBoostUp)
        assertEquals(listOf(BoostType.CPU, BoostType.MEMORY, BoostType.BATTERY), options.boosts)
        // The first tool takes boost up's place over main instead of stacking on it.
        assertEquals(listOf(R.id.mainFragment, R.id.securityCheckFragment), stack(a))
        assertTrue(AppPrefs.lastFullScanningStepsDate >= before)
        // The start step is sent to Yandex Metrica as a boost_up event.
        assertTrue(YandexMetrica.events.contains("boost_up" to mapOf<String, Any?>("step" to "start_boostup")))
    }

    @Test
    fun chainOfSecurityThenCpuEndsOnMainScreen() {
        val a = AppTestSupport.launchToMain()
        val nav = a.findNavController(R.id.navHostFragment)
        // As boost up opens the first tool of its chain.
        nav.navigate(R.id.securityCheckFragment,
            bundleOf("BUNDLE_SCREEN_OPTIONS" to ScreenOptions(isFromBoostUp = true, boosts = mutableListOf(BoostType.CPU))))
        assertTrue(AppTestSupport.runUntil { AppTestSupport.topScreen(a) is SecurityCheckFragment })
        val security = AppTestSupport.topScreen(a) as SecurityCheckFragment
        // Lets the screen settle before the scan tap.
        AppTestSupport.runUntil(1000) { false }
        security.binding.securityIdleStateButton.performClick()
        assertTrue(AppTestSupport.runUntil { security.binding.securityFoundStateButton.isShown })
        // Fixing what was found first opens the subscription screen; back returns to security in
        // its done state.
        security.binding.securityFoundStateButton.performClick()
        assertTrue(AppTestSupport.runUntil { nav.currentDestination?.id == R.id.subscriptionFragment })
        a.onBackPressed()
        assertTrue(AppTestSupport.runUntil { (AppTestSupport.topScreen(a) as? SecurityCheckFragment)?.binding?.securityDoneStateButton?.isShown == true })
        (AppTestSupport.topScreen(a) as SecurityCheckFragment).binding.securityDoneStateButton.performClick()

        // Security's done button opens the next tool in boosts, CPU, in security's place over
        // main, leaving boosts empty.
        assertTrue(AppTestSupport.runUntil { AppTestSupport.topScreen(a) is CpuCleanerFragment })
        assertEquals(listOf(R.id.mainFragment, R.id.cpuCleanerFragment), stack(a))
        val cpu = AppTestSupport.topScreen(a) as CpuCleanerFragment
        assertTrue(cpu.screenOptions.isFromBoostUp && cpu.screenOptions.boosts.isEmpty())
        AppTestSupport.runUntil(500) { false }
        cpu.binding.cpuCleanerBottomButton.performClick()
        val coolDown = a.getString(R.string.button_cooldown_cpu)
        // Once the CPU scan ends, the bottom button reads cool down.
        assertTrue(AppTestSupport.runUntil { cpu.binding.cpuCleanerBottomButton.text.toString() == coolDown && cpu.binding.cpuCleanerBottomButton.isShown })
        cpu.binding.cpuCleanerBottomButton.performClick()
        val done = a.getString(R.string.text_well_done)
        assertTrue(AppTestSupport.runUntil { cpu.binding.cpuCleanerBottomHeader.text.toString() == done })
        // With boosts empty, the done button ends the chain on main alone.
        cpu.binding.cpuCleanerBottomButton.performClick()
        assertTrue(AppTestSupport.runUntil { nav.currentDestination?.id == R.id.mainFragment })
        assertEquals(listOf(R.id.mainFragment), stack(a))
    }
}
