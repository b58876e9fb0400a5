package io.github.galmelia.cleaner.notifications

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.navigation.findNavController
import app.AppTestSupport
import app.alert.model.Alert
import app.alert.model.AppPrefs
import app.cleaner.scan.ScanManager
import app.cleaner.scan.model.CacheItem
import app.cleaner.scan.model.CleanGroup
import app.cleaner.following.junk.TransparentMemoryUsageFragment
import app.garriren.ui.notification.TransparentNotificationCenterFragment
import app.garriren.ui.notification.TransparentNotificationTopFragment
import com.belmetra.garriren.view.activities.MainActivity
import com.github.mikephil.charting.charts.PieChart
import io.github.galmelia.cleaner.notifications.activity.NotificationActivity
import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService
import net.garriren.androidapp.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone

/** The notification service, its alerts and overlays, started as the app starts them. */
@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val savedZone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // Alerts are posted only from 8 to 22 local time: run at local noon.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        val offset = ((12 - utcHour + 24) % 24).let { if (it > 12) it - 24 else it }
        TimeZone.setDefault(TimeZone.getTimeZone(if (offset >= 0) "GMT+$offset" else "GMT$offset"))
        AppPrefs.prefs.edit().clear().putLong("lastShowCriticalDate", System.currentTimeMillis()).commit()
        ScanManager.cachedResults = emptyList()
        ScanManager.totalSize = 0
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 50)
        setRamUsed(50)
        setBattery(80)
    }

    @After
    fun tearDown() = TimeZone.setDefault(savedZone)

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun setBattery(level: Int) = shadowOf(app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
        .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level)
    private fun setRamUsed(percent: Int) = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 1000; availMem = 1000L - percent * 10 })

    private fun launchMain(intent: Intent): ActivityController<MainActivity> {
        AppTestSupport.useLocalServer()
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        ShadowEnvironment.addExternalDir("sdcard")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    private fun screen(activity: MainActivity) =
        app.resources.getResourceEntryName(activity.findNavController(R.id.navHostFragment).currentDestination!!.id)

    private fun startService(intent: Intent? = null) =
        Robolectric.buildService(CleanerNotificationsService::class.java, intent).create().startCommand(0, 1).get()

    private fun unlock() { app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT)); idle() }

    private fun openOverlay(): NotificationActivity {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NotificationActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get()
    }

    @Test
    fun mainActivityStartsServiceWhoseFourRowsOpenTheirTools() {
        val main = launchMain(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        alarm.operation!!.send(); idle()
        val service = startService(shadowOf(app).nextStartedService)
        assertTrue(service.timerRunning)
        // A repeated start keeps the one wake lock, which the service releases when destroyed.
        val lock = ShadowPowerManager.getLatestWakeLock()
        service.onStartCommand(null, 0, 2)
        assertSame(lock, ShadowPowerManager.getLatestWakeLock())
        val ongoing = shadowOf(service).lastForegroundNotification
        assertEquals(1000, shadowOf(service).lastForegroundNotificationId)
        assertTrue(ongoing.flags and Notification.FLAG_ONGOING_EVENT != 0)
        val rows = ongoing.contentView.apply(app, FrameLayout(app))
        val opened = listOf(R.id.notificationMemory, R.id.notificationBattery, R.id.notificationCpu, R.id.notificationSecurity).map {
            rows.findViewById<View>(it).performClick(); idle()
            val tap = shadowOf(app).nextStartedActivity
            main.newIntent(tap); idle(500)
            tap.getParcelableExtra<Alert>("NOTIFICATION_TYPE")!!.label + "@" + screen(main.get())
        }
        println("Rows: $opened")
        assertEquals(listOf("WIDGET_MEMORY@cleanCacheFragment", "WIDGET_BATTERY@batteryCheckFragment",
            "WIDGET_CPU@cpuCleanerFragment", "WIDGET_SECURITY@securityCheckFragment"), opened)
        service.onDestroy()
        assertFalse(lock.isHeld)
    }

    @Test
    fun unlockWithLowBatteryPostsLowBatteryAlert() {
        startService()
        setBattery(10)
        unlock()
        val posted = notifications.activeNotifications.single { it.id == 1001 }.notification
        println("Posted: " + posted.channelId + " " + shadowOf(posted.contentIntent).savedIntent.action)
        assertEquals("1001", posted.channelId)
        assertEquals(Alert.SimpleAlert.LowBatteryAlert.instance.label,
            shadowOf(posted.contentIntent).savedIntent.getParcelableExtra<Alert>("NOTIFICATION_TYPE")!!.label)
        val rows = notifications.activeNotifications.single { it.id == 1000 }.notification.contentView.apply(app, FrameLayout(app))
        assertEquals(R.drawable.ic_notification_battery_red,
            shadowOf(rows.findViewById<ImageView>(R.id.batteryCheckIcon).drawable).createdFromResId)
    }

    @Test
    fun unpluggingAfterChargingPostsFullAlertAndOpensChargingTime() {
        startService()
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED)); idle()
        val connected = AppPrefs.prefs.getLong("powerConnectedStateDate", 0)
        AppPrefs.prefs.edit().putLong("powerConnectedStateDate", connected - 47 * 60_000L).commit()
        setBattery(100)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED)); idle()
        assertEquals(Alert.AlertGroup.BATTERY.groupName, notifications.activeNotifications.single { it.id == 1001 }.notification.group)
        val overlay = openOverlay()
        assertEquals(listOf("47 min", "100%", "Optimize"), AppTestSupport.visibleTexts(overlay.window.decorView))
        overlay.findViewById<View>(R.id.optimize).performClick()
        val main = AppTestSupport.launch(shadowOf(app).nextStartedActivity)
        AppTestSupport.runUntil(1000) { false }
        assertEquals("batteryCheckFragment", screen(main))
    }

    @Test
    fun packageAddedOpensCenterOverlayWhoseActionOpensCleanCache() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.foo"
            applicationInfo = ApplicationInfo().apply { packageName = "com.foo"; nonLocalizedLabel = "Foo"; uid = 12345 }
        })
        shadowOf(app.packageManager).setNameForUid(12345, "com.foo")
        startService()
        // An update of an installed app opens no overlay.
        for (action in listOf(Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED))
            app.sendBroadcast(Intent(action, Uri.parse("package:com.foo")).putExtra(Intent.EXTRA_UID, 12345).putExtra(Intent.EXTRA_REPLACING, true))
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.foo")).putExtra(Intent.EXTRA_UID, 12345)); idle()
        val overlay = openOverlay()
        assertTrue(overlay.supportFragmentManager.fragments.single() is TransparentNotificationCenterFragment)
        println("Overlay: " + AppTestSupport.visibleTexts(overlay.window.decorView))
        assertTrue(AppTestSupport.visibleTexts(overlay.window.decorView).any { it.contains("Foo") })
        overlay.findViewById<View>(R.id.optimize).performClick()
        assertTrue(overlay.isFinishing)
        val main = AppTestSupport.launch(shadowOf(app).nextStartedActivity)
        AppTestSupport.runUntil(1000) { false }
        assertEquals("cleanCacheFragment", screen(main))
    }

    @Test
    fun highRamOpensTopOverlayWhoseCloseJustCloses() {
        startService()
        setRamUsed(80)
        unlock()
        assertNotNull(notifications.activeNotifications.single { it.id == 1001 })
        val overlay = openOverlay()
        assertTrue(overlay.supportFragmentManager.fragments.single() is TransparentNotificationTopFragment)
        overlay.findViewById<View>(R.id.close).performClick()
        assertTrue(overlay.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun weeklyUsageReportShowsPieAndTopCacheApps() {
        val icon = app.getDrawable(R.drawable.ic_notification_memory)
        val groups = listOf(CleanGroup().apply {
            items = listOf(100L, 500L, 300L, 200L, 400L).map { CacheItem("p.$it", "App$it", icon, it, 1, null, null, false) }
        })
        ScanManager.cachedResults = groups
        startService()
        unlock()
        ScanManager.cachedResults = groups // the unlock's own rescan may have ended meanwhile
        val overlay = openOverlay()
        assertTrue(overlay.supportFragmentManager.fragments.single() is TransparentMemoryUsageFragment)
        val texts = AppTestSupport.visibleTexts(overlay.window.decorView)
        println("Report: $texts")
        val pie = overlay.findViewById<PieChart>(R.id.pieChart)
        assertEquals(4, pie.data!!.dataSets.single().entries.size)
        assertEquals(listOf("App500", "App400", "App300"), AppTestSupport.visibleTexts(overlay.findViewById(R.id.recycler)))
        overlay.findViewById<View>(R.id.optimize).performClick()
        val main = AppTestSupport.launch(shadowOf(app).nextStartedActivity)
        AppTestSupport.runUntil(1000) { false }
        assertEquals("boostUpFragment", screen(main))
    }

    @Test
    fun securityAlertWaitsADayAndOptimizingClearsIt() {
        startService()
        AppPrefs.prefs.edit().putLong("lastShowUsageReportDate", System.currentTimeMillis())
            .putLong("lastShowSecurityDate", System.currentTimeMillis() - 3_600_000).commit()
        unlock()
        assertTrue(notifications.activeNotifications.none { it.id == 1001 })
        AppPrefs.prefs.edit().putLong("lastShowSecurityDate", System.currentTimeMillis() - 25 * 3_600_000L).commit()
        unlock()
        val posted = notifications.activeNotifications.single { it.id == 1001 }.notification
        assertEquals(Alert.AlertGroup.SECURITY.groupName, posted.group)
        assertTrue(AppPrefs.prefs.getBoolean("needBoostSecurity", false))
        CleanerNotificationsService.sendOptimizedBroadcast(app, Alert.WidgetAlert.WidgetSecurityAlert.instance); idle()
        assertTrue(notifications.activeNotifications.none { it.id == 1001 })
        assertTrue(!AppPrefs.prefs.getBoolean("needBoostSecurity", true))
        assertTrue(AppPrefs.prefs.getLong("lastSecurityOptimizationDate", 0) > 0)
    }

    @Test
    fun appInForegroundGetsNoOverlayButStillLowBattery() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val main = launchMain(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        try {
            assertTrue(!CleanerApplication.getInstance().areAlertsEnabled())
            startService()
            app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.foo"))); idle()
            setRamUsed(80)
            setBattery(10)
            unlock()
            assertNull(shadowOf(app).nextStartedActivity)
            assertEquals(Alert.AlertGroup.BATTERY.groupName, notifications.activeNotifications.single { it.id == 1001 }.notification.group)
        } finally {
            main.pause().stop(); idle(1000)
        }
    }
}
