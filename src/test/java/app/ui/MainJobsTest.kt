/*
 * Drives MainActivity under Robolectric from the launcher, from taps on the notification's widget
 * rows and from the storage-permission banner. It then checks which screens sit on the navigation
 * back stack and with what ScreenOptions. Every launch goes through start, which writes the
 * first-launch flag, points network calls at the local test server and records the controller so
 * tearDown can destroy it. The state shared between tests is the server response code, the Apphud
 * subscription list, the overlay permission and the first-launch preference, and both setUp and
 * tearDown reset it. Assertions read the stack through screens and options, logged analytics
 * through events, and the open dialog through shownDialog.
 */
package app.ui

import android.Manifest
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.AppTestSupport
import app.AppTestSupport.runUntil
import app.alert.model.Alert
import app.alert.model.IntentActionData
import app.cleaner.util.AdSettings
import app.ui.screen.BoostType
import app.ui.screen.ScreenOptions
import com.apphud.sdk.Apphud
import com.apphud.sdk.domain.ApphudSubscription
import com.belmetra.garriren.view.activities.MainActivity
import com.belmetra.garriren.view.customViews.segmentBar.SegmentBar
import com.belmetra.garriren.view.customViews.toolbar.CleanerToolbar
import com.karumi.dexter.DexterActivity
import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowStatFs

/** Splash, main screen, notification taps and the storage banner, as MainActivity joins them. */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest {
    /**
     * A getter, so each access asks Robolectric for the application of the test now running rather
     * than holding one from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each test begins with a reachable server (200), a user without subscriptions and an app
     * allowed to draw overlays; a test that needs otherwise changes these before calling start.
     */
    @Before fun setUp() {
        AppTestSupport.responseCode = 200
        Apphud.testSetSubscriptions(emptyList())
        ShadowSettings.setCanDrawOverlays(true)
    }

    /**
     * Filled only by start, so every activity a test builds is destroyed by tearDown, including a
     * second one built in the same test.
     */
    private val launched = mutableListOf<ActivityController<MainActivity>>()

    /** Closes the activities a test opened, so their splash timers act on no later test. */
    @After fun tearDown() {
        // runCatching keeps one controller that is already destroyed or fails while stopping from
        // skipping the cleanup of the rest.
        launched.forEach { runCatching { it.pause().stop().destroy() } }
        // The key is removed rather than set, so the next test does not inherit this test's
        // first-launch value.
        AdSettings.preferences.edit().remove("showPreloadingFragment").commit()
        AppTestSupport.responseCode = 200
        Apphud.testSetSubscriptions(emptyList())
    }

    /**
     * The flag is committed before the activity is built so it is in place while MainActivity sets
     * up; true gives a first launch, false a later one. setup() carries the activity through
     * create, start and resume, so the returned controller's activity is already showing.
     */
    private fun start(intent: Intent, firstLaunch: Boolean = false): ActivityController<MainActivity> {
        AdSettings.preferences.edit().putBoolean("showPreloadingFragment", firstLaunch).commit()
        AppTestSupport.useLocalServer()
        // Registers this package under the test process uid, so a lookup of packages by the
        // calling uid finds the app.
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        ShadowEnvironment.addExternalDir("sdcard")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { launched += it }
    }

    /**
     * The !! fails the test at once if the package has no launcher activity.
     */
    private fun launcher() = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /**
     * The graph's own id sits at the bottom of the back stack; filtering it out makes a stack of
     * main with a tool on top read as [mainFragment, tool].
     */
    private fun NavController.screens() = backStack.map { it.destination.id }.filter { it != graph.id }

    /**
     * Reads the ScreenOptions handed to the top screen under BUNDLE_SCREEN_OPTIONS; each !! fails
     * the test if the top entry, its arguments or the options are missing.
     */
    private fun NavController.options() =
        currentBackStackEntry!!.arguments!!.getParcelable<ScreenOptions>("BUNDLE_SCREEN_OPTIONS")!!

    /**
     * Analytics events are checked by the message text the app logs under this tag.
     */
    private fun events() = ShadowLog.getLogsForTag("EventService.LOG").map { it.msg }

    /**
     * ShadowDialog keeps returning the latest dialog after it is dismissed, so it counts only
     * while still showing; null means no dialog is open.
     */
    private fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** MediaStore sizes: video 3 GB, images 2 GB, other files 1 GB, audio 0.5 GB. */
    class MediaSizes : ContentProvider() {
        /**
         * Answers any query with one row holding a single size, chosen by the words in the uri and
         * checked in order, so a uri containing both video and images counts as video.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                val path = uri.toString()
                addRow(arrayOf(when { "video" in path -> 3_000_000_000L; "images" in path -> 2_000_000_000L
                    "audio" in path -> 500_000_000L; else -> 1_000_000_000L }))
            }
        /**
         * Nothing to load; returning true reports the provider as ready.
         */
        override fun onCreate() = true
        /**
         * The tests only query; type and writes return null or zero rows and change nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    // 1. Splash

    @Test fun firstLaunchShowsSplashChecksThenOpensMainAndDefaultChain() {
        runUntil(2500) { false } // splash timers left by earlier tests read and clear the first-launch flag
        // Counted before the launch, so the later comparison sees only requests this launch made.
        val before = AppTestSupport.server.requestCount
        val activity = start(launcher(), firstLaunch = true).get()
        val nav = activity.findNavController(R.id.navHostFragment)
        // The splash layout has to be on screen before main takes over, within five seconds.
        assertTrue(runUntil(5000) { activity.findViewById<View>(R.id.preloadingRoot)?.isShown == true })
        assertTrue(runUntil { R.id.mainFragment in nav.screens() })
        // Gives the startup check up to a second to reach the server; the assertion further down
        // fails if it never did.
        runUntil(1000) { AppTestSupport.server.requestCount > before }
        // On first launch the security check opens over main, marked as a first launch, with
        // memory, battery and CPU queued after it.
        assertEquals(listOf(R.id.mainFragment, R.id.securityCheckFragment), nav.screens())
        assertTrue(nav.options().isFirstLaunch)
        assertEquals(listOf(BoostType.MEMORY, BoostType.BATTERY, BoostType.CPU), nav.options().boosts)
        assertTrue(AppTestSupport.server.requestCount > before)
        // A 200 answer to the startup check leaves no update dialog.
        assertEquals(null, shownDialog())
    }

    /**
     * On a later launch a user without subscription gets boost up over main, asked for at least
     * four boosts. An active subscription gets main alone, with the remove-ads button hidden.
     */
    @Test fun laterLaunchOpensBoostUpOnlyForNonSubscribers() {
        var nav = start(launcher()).get().findNavController(R.id.navHostFragment)
        assertTrue(runUntil { R.id.mainFragment in nav.screens() })
        assertEquals(listOf(R.id.mainFragment, R.id.boostUpFragment), nav.screens())
        assertEquals(4, nav.options().minBoostsCount)

        // A monthly subscription ending an hour from now counts as active. The second activity is
        // built while the first is still alive, and tearDown closes both.
        Apphud.testSetSubscriptions(listOf(ApphudSubscription("monthly", System.currentTimeMillis() + 3600_000)))
        val activity = start(launcher()).get()
        nav = activity.findNavController(R.id.navHostFragment)
        assertTrue(runUntil { R.id.mainFragment in nav.screens() })
        assertEquals(listOf(R.id.mainFragment), nav.screens())
        assertFalse(activity.findViewById<View>(R.id.removeAdsButton).isShown)
    }

    /**
     * A 500 from the startup check brings up a dialog with check and later buttons; check closes
     * it and asks the server again, which fails again and shows a new dialog, and later closes
     * that one.
     */
    @Test fun failedStartupCheckShowsUpdateDialogWithCheckAndLater() {
        AppTestSupport.responseCode = 500
        start(launcher())
        assertTrue(runUntil { shownDialog()?.findViewById<View>(R.id.check) != null })
        val first = shownDialog()!!
        val requests = AppTestSupport.server.requestCount
        first.findViewById<View>(R.id.check).performClick()
        // Compared by identity, so the new dialog has to be another instance and not the first one
        // still showing.
        assertTrue(runUntil { shownDialog().let { it != null && it !== first } })
        assertFalse(first.isShowing)
        assertTrue(AppTestSupport.server.requestCount > requests)
        shownDialog()!!.findViewById<View>(R.id.later).performClick()
        assertEquals(null, shownDialog())
    }

    // 2. Main screen

    @Test fun mainScreenShowsStorageAndOpensEveryTool() {
        val data = Environment.getDataDirectory().path
        ShadowStatFs.registerStats(data, 16777216, 3000000, 3000000) // 64 GiB, 11.44 GiB free
        // With overlay drawing refused, main opens a dialog asking for it; that dialog is clicked
        // further down.
        ShadowSettings.setCanDrawOverlays(false)
        // Registers MediaSizes under the media authority, so the storage bar's sizes per kind of
        // file come from it.
        ShadowContentResolver.registerProviderInternal("media", MediaSizes())
        val activity = start(launcher()).get()
        val nav = activity.findNavController(R.id.navHostFragment)
        // A later launch puts boost up over main; popping back to main leaves main on top for the
        // storage and button checks.
        assertTrue(runUntil { nav.currentDestination?.id == R.id.boostUpFragment })
        nav.popBackStack(R.id.mainFragment, false)
        runUntil(300) { false }
        // Total and free space from the statfs numbers above, formatted with two decimals for the
        // free part.
        assertEquals("64 Gb / 11.44 Gb", activity.findViewById<TextView>(R.id.tvMemoryUsageInfo).text.toString())
        // ranks of the sizes: files 1 GB < images 2 GB < video 3 GB < free 12.3 GB < system (the rest)
        val bar = activity.findViewById<SegmentBar>(R.id.mvMemoryUsage)
        // Read against the ranks above, the bar holds video 3, images 2, files 1, then the rest of
        // the storage (5) and free space (4), in that order.
        assertEquals(listOf(3L, 2L, 1L, 5L, 4L), bar.segments.map { it.weight })
        // Each segment is drawn as wide as its share of the bar.
        val widths = mutableListOf<Float>()
        // An anonymous Canvas records right minus left for every drawRect, collecting each
        // segment's drawn width in draw order; onDraw is called directly instead of through a
        // layout pass.
        bar.onDraw(object : Canvas() { override fun drawRect(l: Float, t: Float, r: Float, b: Float, p: Paint) { widths += r - l } })
        // The weights add up to 15, so scaling each width by 15 over the bar's width turns it back
        // into its weight; the weight-5 segment, for example, covers a third of the bar.
        assertEquals(listOf(3, 2, 1, 5, 4), widths.map { Math.round(it * 15 / bar.measuredWidth) })
        // A toolbar declared without a font keeps the default one.
        val toolbar = CleanerToolbar(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.toolbarTitle, "Title").build())
        assertEquals("Title", toolbar.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())

        // This is the overlay dialog raised because overlay drawing is refused; its positive
        // button must open the system overlay page for this package.
        val overlay = shownDialog() as AlertDialog
        overlay.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)

        // Each main-screen button must open its screen, compared by resource entry name so a
        // failure names both screens. Every tool except the subscription screen is marked as
        // opened by a tap, and the stack returns to main before the next button.
        mapOf(
            R.id.batteryButton to R.id.batteryCheckFragment, R.id.cpuCoolingButton to R.id.cpuCleanerFragment,
            R.id.antivirusButton to R.id.securityCheckFragment, R.id.cleanCacheButton to R.id.cleanCacheFragment,
            R.id.startBoostUpButton to R.id.boostUpFragment, R.id.removeAdsButton to R.id.subscriptionFragment
        ).forEach { (button, screen) ->
            activity.findViewById<View>(button).performClick()
            runUntil(300) { false }
            assertEquals(app.resources.getResourceEntryName(screen), app.resources.getResourceEntryName(nav.currentDestination!!.id))
            if (button != R.id.removeAdsButton) assertTrue(nav.options().isFromTap)
            nav.popBackStack(R.id.mainFragment, false)
            runUntil(300) { false }
        }

        // The ad debug button must write something under the adtrace log tag within a second.
        activity.findViewById<View>(R.id.admobDebugButton).performClick()
        assertTrue(runUntil(1000) { ShadowLog.getLogsForTag("adtrace").isNotEmpty() })
    }

    // 3. Notification and widget taps

    /** The four widget rows of the persistent notification, as the notification service builds them. */
    private fun widgetRows(): View {
        // Creates and starts the notification service and inflates its last foreground
        // notification's layout into a new FrameLayout. The service is then destroyed, and the
        // tests tap the inflated rows after that.
        val service = Robolectric.buildService(CleanerNotificationsService::class.java).create().startCommand(0, 1)
        val rows = shadowOf(service.get()).lastForegroundNotification.contentView.apply(app, FrameLayout(app))
        service.destroy()
        return rows
    }

    /**
     * Clicking a row fires its intent; the activity it starts is taken from the application's
     * record of started activities, so start can launch it.
     */
    private fun tapRow(rows: View, id: Int): Intent {
        rows.findViewById<View>(id).performClick()
        return shadowOf(app).nextStartedActivity
    }

    /**
     * A CPU row tap opens CPU cleaner over main, marked as coming from the widget, and logs
     * launch_by_widget.
     */
    @Test fun widgetTapOpensToolOverMainAndOnTopOfRunningStack() {
        val rows = widgetRows()
        val controller = start(tapRow(rows, R.id.notificationCpu))
        var nav = controller.get().findNavController(R.id.navHostFragment)
        assertEquals(listOf(R.id.mainFragment, R.id.cpuCleanerFragment), nav.screens())
        assertTrue(nav.options().isFromWidget)
        assertTrue(events().any { it.contains("launch_by_widget") })
        runUntil(2500) { false } // the splash timer started before the tap must not move the user
        assertEquals(listOf(R.id.mainFragment, R.id.cpuCleanerFragment), nav.screens())
        // Turning the phone keeps the screens and logs the launch once.
        controller.recreate()
        runUntil(300) { false }
        nav = controller.get().findNavController(R.id.navHostFragment)
        assertEquals(listOf(R.id.mainFragment, R.id.cpuCleanerFragment), nav.screens())
        assertEquals(1, events().count { it.contains("launch_by_widget") })

        // A battery tap reaching the running activity as a new intent pushes battery check on top,
        // keeping CPU cleaner below it.
        controller.newIntent(tapRow(rows, R.id.notificationBattery))
        runUntil(300) { false }
        assertEquals(listOf(R.id.mainFragment, R.id.cpuCleanerFragment, R.id.batteryCheckFragment), nav.screens())
    }

    /**
     * Each row must carry its own alert class under NOTIFICATION_TYPE, in row order memory,
     * battery, CPU, security.
     */
    @Test fun widgetRowsSendTheirOwnAlerts() {
        val rows = widgetRows()
        val sent = listOf(R.id.notificationMemory, R.id.notificationBattery, R.id.notificationCpu, R.id.notificationSecurity)
            .map { tapRow(rows, it).getParcelableExtra<Alert>("NOTIFICATION_TYPE")!!.javaClass }
        assertEquals(listOf(Alert.WidgetAlert.WidgetMemoryAlert::class.java, Alert.WidgetAlert.WidgetBatteryAlert::class.java,
            Alert.WidgetAlert.WidgetCpuAlert::class.java, Alert.WidgetAlert.WidgetSecurityAlert::class.java), sent)
    }

    /**
     * An activity intent with its action removed opens no tool and logs no launch event, so only
     * the splash is on the stack.
     */
    @Test fun tapWithoutActionOrTargetStaysOnSplash() {
        val bare = CleanerNotificationsService.createActivityIntent(app,
            IntentActionData(Alert.WidgetAlert.WidgetCpuAlert.instance, false, false, false, true, false)).setAction(null)
        var nav = start(bare).get().findNavController(R.id.navHostFragment)
        assertEquals(listOf(R.id.preloadingFragment), nav.screens())
        assertFalse(events().any { it.contains("launch_") })

        // A main-category push intent that keeps its action also stays on the splash, but it is
        // logged as launch_by_server_push.
        val mainPush = CleanerNotificationsService.createActivityIntent(app,
            IntentActionData(Alert.CategoryAlert.MainCategoryAlert.instance, true, false, true, false, false))
        nav = start(mainPush).get().findNavController(R.id.navHostFragment)
        assertEquals(listOf(R.id.preloadingFragment), nav.screens())
        assertTrue(events().any { it.contains("launch_by_server_push") })
    }

    // 4. Storage-permission banner

    private val storage = MainActivity.storagePermissions().toTypedArray()

    /** Dexter asks from its own activity; the user's answer comes back as the system would give it. */
    private fun answerDexter(grant: Boolean) {
        // The banner tap starts Dexter's activity; it is built from that started intent so the
        // permission request can be answered.
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Holds the request code and permissions Dexter asked for, so the answer matches the
        // request.
        val asked = shadowOf(dexter).lastRequestedPermission
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Granting in the shadow before the callback makes later permission checks agree with the
        // granted answer.
        if (grant) shadowOf(app).grantPermissions(*storage)
        // Every requested permission gets the same answer.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
        runUntil(300) { false }
    }

    /**
     * With storage denied the banner shows the get-memory message, and a granted answer hides it.
     */
    @Test fun bannerTapGrantedHidesBanner() {
        shadowOf(app).denyPermissions(*storage)
        val activity = start(launcher()).get()
        activity.showPermissionAttention()
        val banner = activity.findViewById<TextView>(R.id.permissionAttention)
        assertEquals(app.getString(R.string.notification_get_memory_message), banner.text.toString())
        banner.performClick()
        answerDexter(grant = true)
        assertFalse(banner.isShown)
    }

    /**
     * A denied answer keeps the banner and shows a dialog whose positive button opens the
     * all-files-access settings page. Once the permission is granted, pausing and resuming the
     * activity hides the banner.
     */
    @Test fun bannerTapDeniedShowsSettingsDialogAndResumeHidesBanner() {
        shadowOf(app).denyPermissions(*storage)
        val controller = start(launcher())
        val activity = controller.get()
        activity.showPermissionAttention()
        val banner = activity.findViewById<View>(R.id.permissionAttention)
        banner.performClick()
        answerDexter(grant = false)
        assertTrue(banner.isShown)
        (shownDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).nextStartedActivity.action)

        shadowOf(app).grantPermissions(*storage)
        controller.pause().resume()
        assertFalse(banner.isShown)
    }
}
