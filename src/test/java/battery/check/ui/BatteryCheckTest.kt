/*
 * Runs the battery check end to end on a Robolectric device with one recently used launcher app,
 * Bluetooth on and a one-minute screen time-out, then checks what the optimization changed. device
 * and restore share the animation durations kept in AdSettings and the window-visibility switch,
 * and both must be put back after each test. scanAndOptimize drives the screens up to the Optimize
 * tap, and assertDone checks the done screen, the broadcast and the system changes. The tests
 * differ only in Bluetooth support, Bluetooth permission and the starting brightness.
 */
package battery.check.ui

import android.Manifest
import android.app.ActivityManager
import android.app.usage.UsageStatsManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import androidx.navigation.findNavController
import app.AppTestSupport
import app.cleaner.util.AdSettings
import com.airbnb.lottie.LottieAnimationView
import com.belmetra.garriren.view.activities.MainActivity
import com.karumi.dexter.DexterActivity
import net.garriren.androidapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder

/** The battery check as a user runs it: main screen's battery button, "Scan", the choice, "Optimize", done. */
@RunWith(RobolectricTestRunner::class)
class BatteryCheckTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Saved when the test object is built, before device shortens them, so restore can put the
     * earlier values back.
     */
    private val durations = AdSettings.animationDurationSecondsWithCache to AdSettings.animationDurationSecondsWithoutCache
    private val game = "com.example.game"

    /** A running launcher app seen by usage stats, Bluetooth on, screen time-out one minute. */
    @Before fun device() {
        AppTestSupport.windowsVisible(true)
        // Two-second animations keep both the scan and the optimize phases well inside the
        // eight-second waits.
        AdSettings.animationDurationSecondsWithCache = 2
        AdSettings.animationDurationSecondsWithoutCache = 2
        val now = System.currentTimeMillis()
        // The game is reported as used from a minute ago until ten minutes ahead, so it counts as
        // a recently running app.
        shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
            UsageStatsBuilder.newBuilder().setPackageName(game).setFirstTimeStamp(now - 60000).setLastTimeStamp(now + 600000).build())
        // A launcher entry labelled Game makes the used package a launchable app.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = game; name = "Main"; nonLocalizedLabel = "Game" } })
        // Allows killing background processes; assertDone checks the game was the package killed.
        shadowOf(app).grantPermissions(Manifest.permission.KILL_BACKGROUND_PROCESSES)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000)
    }

    @After fun restore() {
        AppTestSupport.windowsVisible(false)
        AdSettings.animationDurationSecondsWithCache = durations.first
        AdSettings.animationDurationSecondsWithoutCache = durations.second
    }

    private fun shown(activity: MainActivity) = AppTestSupport.visibleTexts(activity.window.decorView)
    private fun setting(name: String) = Settings.System.getInt(app.contentResolver, name)

    /** Opens the battery check from the main screen, scans, ticks Bluetooth (off by default on Q+) and taps "Optimize". */
    private fun scanAndOptimize(): MainActivity {
        // Opens main on a later launch; the battery button then has to lead to battery check.
        val activity = AppTestSupport.launchToMain()
        val nav = activity.findNavController(R.id.navHostFragment)
        activity.findViewById<View>(R.id.batteryButton).performClick()
        AppTestSupport.runUntil(300) { false }
        assertEquals(R.id.batteryCheckFragment, nav.currentDestination?.id)

        activity.findViewById<View>(R.id.batteryCheckIdleButton).performClick()
        val lottie = activity.findViewById<LottieAnimationView>(R.id.batteryAnimView)
        val seen = mutableSetOf<String>()
        var frames = 0f
        // Each poll adds the texts now on screen and keeps the highest frame reached, taken as
        // progress times 152, until the choice frame shows.
        assertTrue(AppTestSupport.runUntil(8000) {
            seen += shown(activity); frames = maxOf(frames, lottie.progress * 152)
            activity.findViewById<View>(R.id.batteryChoosingStateFrame).isShown })
        // The scan animation moves within frames 0-95 (it stood still when its composition loaded after the tap).
        assertTrue("frames $frames", frames > 10 && frames <= 96)
        // Every scan action string must have been on screen at some poll, not only at the end.
        assertTrue(seen.toString(), seen.containsAll(app.resources.getStringArray(R.array.battery_scan_actions).toList()))
        // Bluetooth starts unticked; the tap ticks it so Optimize includes turning Bluetooth off.
        assertFalse(activity.findViewById<CheckBox>(R.id.checkBoxBluetooth).isChecked)
        activity.findViewById<View>(R.id.checkBoxBluetooth).performClick()
        activity.findViewById<View>(R.id.batteryChoosingButton).performClick()
        AppTestSupport.runUntil(300) { false }
        // After Optimize the animation runs up to frame 150, beyond the scan's range.
        assertEquals(150, lottie.maxFrame.toInt())
        return activity
    }

    /**
     * Waits for the done frame, then requires exactly one broadcast (single fails on none or
     * several) with the optimized action and the WIDGET_BATTERY option. It also requires the
     * screen time-out lowered from 60000 to 5000 ms and the game killed as a background package.
     */
    private fun assertDone(activity: MainActivity) {
        assertTrue(AppTestSupport.runUntil(8000) { activity.findViewById<View>(R.id.batteryDoneStateFrame).isShown })
        assertTrue(shown(activity).contains(app.getString(R.string.text_well_done)))
        val sent = shadowOf(app).broadcastIntents.single()
        assertEquals(app.packageName + ".BROADCAST_OPTIMIZED_ACTION", sent.action)
        assertEquals("WIDGET_BATTERY", sent.getStringExtra(app.packageName + ".BROADCAST_OPTIMIZED_ACTION_OPTION"))
        assertEquals(5000, setting(Settings.System.SCREEN_OFF_TIMEOUT))
        assertEquals(game, shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).backgroundPackage)
    }

    @Test
    fun optimizeKillsBackgroundAppsTurnsOffBluetoothAndCapsSettings() {
        // A brightness of 200 is lowered to 102 by the optimization.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 200)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val activity = scanAndOptimize()
        assertDone(activity)
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled)
        assertEquals(102, setting(Settings.System.SCREEN_BRIGHTNESS))
        // Drains every started activity, so the connectivity panel is found wherever it comes
        // among them.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.action }.toList()
        assertTrue(started.toString(), started.contains("android.settings.panel.action.INTERNET_CONNECTIVITY"))
    }

    /** On a phone without Bluetooth the rest of the optimization runs. */
    @Test
    fun withoutBluetoothTheRestRuns() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // Bluetooth access is granted but no adapter is supported; the done screen and the other
        // changes must still come.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        assertDone(scanAndOptimize())
    }

    /** The user refuses Bluetooth access in Dexter's dialog: Bluetooth stays on, the rest runs; a low brightness stays. */
    @Test
    fun bluetoothPermissionDeniedLeavesBluetoothOnAndTheRestRuns() {
        // Brightness 80 is already under the 102 that 200 is lowered to, and is left as it is.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 80)
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val activity = scanAndOptimize()
        // Other activities started along the way are skipped; Dexter's is found by its class name.
        val request = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == DexterActivity::class.java.name }
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, request).setup().get()
        val asked = shadowOf(dexter).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.BLUETOOTH_CONNECT))
        // Every permission in Dexter's request is refused.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertDone(activity)
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
        assertEquals(80, setting(Settings.System.SCREEN_BRIGHTNESS))
    }
}
