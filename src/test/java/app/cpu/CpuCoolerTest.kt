/*
 * Runs the CPU cooler under Robolectric, from the main screen through the scan, the cool-down and
 * the done screen. The animation durations are saved when the test is constructed, set to 1 s
 * before each test and restored afterwards. Helpers open the screen, collect visible texts,
 * capture what the round button draws through a recording Canvas, and scan until the cool-down
 * label appears. The stored lastCpuDate decides the scan's result: seven days old yields a process
 * count, five days old yields zero.
 */
package app.cpu

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.navigation.findNavController
import app.AppTestSupport
import app.clean.cpu.CpuCleanerViewModel.CpuCleanerState
import app.cleaner.util.AdSettings
import com.belmetra.garriren.view.activities.MainActivity
import com.belmetra.garriren.view.fragments.cpu.CpuCleanerFragment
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

/** The CPU cooler as a user runs it: main screen's CPU button, "Scan", "Cool down CPU", done screen. */
@RunWith(RobolectricTestRunner::class)
class CpuCoolerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read when the test instance is constructed, before shortAnimations runs, so restore puts
     * back the values that were there before.
     */
    private val durations = AdSettings.animationDurationSecondsWithCache to AdSettings.animationDurationSecondsWithoutCache

    @Before fun shortAnimations() {
        AdSettings.animationDurationSecondsWithCache = 1
        AdSettings.animationDurationSecondsWithoutCache = 1
    }

    @After fun restore() {
        AdSettings.animationDurationSecondsWithCache = durations.first
        AdSettings.animationDurationSecondsWithoutCache = durations.second
    }

    private fun openCpuCooler(): MainActivity {
        val activity = AppTestSupport.launchToMain()
        val nav = activity.findNavController(R.id.navHostFragment)
        activity.findViewById<View>(R.id.cpuCoolingButton).performClick()
        // The condition is never true, so this only runs the looper for 300 ms so the navigation
        // completes.
        AppTestSupport.runUntil(300) { false }
        assertEquals(R.id.cpuCleanerFragment, nav.currentDestination?.id)
        return activity
    }

    private fun shown(activity: MainActivity) = AppTestSupport.visibleTexts(activity.window.decorView)

    /** The texts the round button draws. */
    private fun drawnOnButton(activity: MainActivity): List<String> {
        val texts = mutableListOf<String>()
        // A Canvas whose drawText(String, Float, Float, Paint) overload records the text. Other
        // drawing calls fall through to the base Canvas, and text drawn through other overloads is
        // not captured.
        activity.findViewById<View>(R.id.btnCleanCpu).draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
        })
        return texts
    }

    private fun scan(activity: MainActivity, buttonId: Int) {
        activity.findViewById<View>(buttonId).performClick()
        // Waits up to 5 s for the cool-down label, then runs 300 ms more so the button's drawn
        // count is final.
        assertTrue(AppTestSupport.runUntil(5000) { shown(activity).contains(app.getString(R.string.button_cooldown_cpu)) })
        AppTestSupport.runUntil(300) { false }
    }

    @Test
    fun scanShowsProcessCountThenCoolDownFinishes() {
        AdSettings.preferences.edit().putLong("lastCpuDate", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)).commit()
        val activity = openCpuCooler()
        scan(activity, R.id.cpuCleanerBottomButton)
        // The first text drawn on the round button after a scan is the process count; toInt()
        // throws if it is not a number.
        val count = drawnOnButton(activity).first().toInt()
        assertTrue("count $count", count in 11..28)

        val start = System.currentTimeMillis()
        // The same bottom button now starts the cool-down instead of a scan.
        activity.findViewById<View>(R.id.cpuCleanerBottomButton).performClick()
        assertTrue(AppTestSupport.runUntil(5000) { shown(activity).contains(app.getString(R.string.text_well_done)) })
        assertTrue(shown(activity).contains(app.getString(R.string.text_cpu_cooldown_done_info)))
        // The cool-down stores the current time, so the value is at least the time taken just
        // before the tap.
        assertTrue(AdSettings.preferences.getLong("lastCpuDate", 0) >= start)
        // single() requires exactly one broadcast during the whole test.
        val sent = shadowOf(app).broadcastIntents.single()
        assertEquals(app.packageName + ".BROADCAST_OPTIMIZED_ACTION", sent.action)
        assertEquals("WIDGET_CPU", sent.getStringExtra(app.packageName + ".BROADCAST_OPTIMIZED_ACTION_OPTION"))
    }

    /** Also starts the scan from the round button, which draws "Scan" while idle. */
    @Test
    fun scanWithinSixDaysOfLastCoolDownFindsNoProcesses() {
        AdSettings.preferences.edit().putLong("lastCpuDate", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5)).commit()
        val activity = openCpuCooler()
        // While idle, the round button draws only the scan label.
        assertEquals(listOf(app.getString(R.string.button_scan)), drawnOnButton(activity))
        scan(activity, R.id.btnCleanCpu)
        // Five days since the last cool-down leaves nothing to cool, so the count drawn is zero.
        assertEquals("0", drawnOnButton(activity).first())
    }
}
