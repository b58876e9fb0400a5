/*
 * Drives the clean-cache flow end to end under Robolectric. It launches to the main screen, opens
 * the cache screen and creates sized junk files under the scan paths. It then scans, toggles
 * selections in the expandable list, cleans, and checks the finish screen, the deleted files, the
 * broadcast and a follow-up scan. The shadow below gives every storage-stats query one fixed cache
 * size, so the memory-cache totals are known in advance. The before and after hooks share global
 * state: the AdSettings animation durations, this package's clean-cache preference, and the files
 * each test creates, which are deleted afterwards.
 */
package app.clean.cache

import android.Manifest
import android.app.usage.StorageStats
import android.app.usage.StorageStatsManager
import android.content.pm.PackageManager
import android.view.View
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ExpandableListView.getPackedPositionForChild
import android.widget.ExpandableListView.getPackedPositionForGroup
import androidx.navigation.findNavController
import app.AppTestSupport
import app.AppTestSupport.runUntil
import app.AppTestSupport.visibleTexts
import app.alert.model.Alert
import app.alert.model.AppPrefs
import app.cleaner.scan.ScanManager
import app.cleaner.scan.model.CleanGroup
import app.cleaner.util.AdSettings
import com.belmetra.garriren.view.activities.MainActivity
import com.karumi.dexter.DexterActivity
import common.extensions.formatSize
import io.github.galmelia.cleaner.notifications.CleanerApplication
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowStorageStatsManager
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.RandomAccessFile
import java.util.UUID

/** Every launcher app reports [APP_CACHE] bytes of cache (Robolectric has no stats service). */
@Implements(StorageStatsManager::class)
class AppCacheStatsShadow : ShadowStorageStatsManager() {
    /**
     * Ignores both uuid and uid, so every app queried gets an identical result. StorageStats has
     * no public constructor, so reflection builds one and sets its cacheBytes field directly.
     */
    @Implementation
    fun queryStatsForUid(uuid: UUID, uid: Int): StorageStats =
        ReflectionHelpers.callConstructor(StorageStats::class.java).also { ReflectionHelpers.setField(it, "cacheBytes", APP_CACHE) }
}

/**
 * 300 × 1024 = 307,200 bytes; the memory-cache header, its single row and the selected total all
 * include this figure.
 */
private const val APP_CACHE = 300L * 1024
/**
 * A getter rather than a stored value, so each use reads the application current at that moment
 * instead of one captured when the file loads.
 */
private val app get() = RuntimeEnvironment.getApplication()

/** Clean cache as a user runs it from the main screen's button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp", shadows = [AppCacheStatsShadow::class])
class CleanCacheTest {
    // Granted in the scan test and denied in the banner test to steer which permission path the
    // clean button takes.
    private val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Robolectric ends animators at once; 0 s also drops the name cycle's waits, so the list
     *  can come up before the scan has finished. */
    @Before fun shortAnimations() {
        AdSettings.animationDurationSecondsWithoutCache = 0
        AdSettings.animationDurationSecondsWithCache = 0
        // Clears this package's stored clean-cache entry so an earlier test's clean cannot keep
        // the app's own cache out of this scan; the last check of the scan test shows a cleaned
        // cache is skipped.
        AppPrefs.prefs.edit().remove("PKG_CLEAN_CACHE_" + app.packageName).commit()
    }

    @After fun defaultAnimations() {
        // Deletes every file made through file() so later scans do not find them. The durations
        // are then set to 8 and 5 s, fixed values rather than whatever was set before the test.
        created.forEach { it.delete() }
        AdSettings.animationDurationSecondsWithoutCache = 8
        AdSettings.animationDurationSecondsWithCache = 5
    }

    private val created = mutableListOf<File>()
    // Parents are created first, then setLength gives the file exactly size bytes without writing
    // any content. The file is added to created before it exists, so cleanup still covers it if
    // creation fails.
    private fun file(dir: String, name: String, size: Long) = File(dir, name).apply {
        created += this; parentFile!!.mkdirs(); RandomAccessFile(this, "rw").use { it.setLength(size) }
    }

    /** Launches the app, goes back to the main screen and taps its clean-cache button. */
    private fun openCleanCache(): MainActivity {
        val activity = AppTestSupport.launchToMain()
        val nav = activity.findNavController(R.id.navHostFragment)
        activity.findViewById<View>(R.id.cleanCacheButton).performClick()
        // The condition is never true, so this just runs the main looper for 300 ms to let the
        // navigation settle.
        runUntil(300) { false }
        assertEquals(R.id.cleanCacheFragment, nav.currentDestination?.id)
        return activity
    }

    // getChildAt only indexes rows that are laid out, so the flat position is offset by
    // firstVisiblePosition; a row scrolled out of view cannot be reached this way.
    private fun ExpandableListView.row(packed: Long): View = getChildAt(getFlatListPosition(packed) - firstVisiblePosition)

    @Test
    fun scanListsJunkByGroupAndCleaningDeletesTheSelection() {
        // Granted before the clean button is tapped, so the scan reads the files without a
        // permission request.
        shadowOf(app).grantPermissions(*storage)
        val activity = openCleanCache()
        val doc = file(ScanManager.downloadsPath, "doc.pdf", 3000)
        val song = file(ScanManager.downloadsPath, "song.mp3", 5000)
        val big = file(ScanManager.externalPath, "movies/big.mp4", 10L shl 20)
        // One byte under 10 MiB (10 shl 20 = 10,485,760). The expected large-files group below
        // holds only big.mp4, so the limit includes exactly 10,485,760 bytes and leaves out
        // 10,485,759.
        file(ScanManager.externalPath, "movies/almost.mp4", (10L shl 20) - 1)
        val apk = file(ScanManager.externalPath, "apps/game.apk", 7000)
        activity.findViewById<View>(R.id.btnCleanCache).performClick()
        val list = activity.findViewById<ExpandableListView>(R.id.recyclerView)
        // Waits until the list is on screen with at least one row; the zero animation durations
        // let this happen before the scan has finished.
        assertTrue(runUntil { list.isShown && list.childCount > 0 })

        // Tapping each header opens exactly that group, also once the headers have moved.
        for (g in 0..3) {
            list.row(getPackedPositionForGroup(g)).performClick()
            runUntil(300) { false }
            // After tapping group g, groups 0..g must be expanded and the rest collapsed; for g =
            // 1 the expected list is [true, true, false, false].
            assertEquals((0..3).map { it <= g }, (0..3).map { list.isGroupExpanded(it) })
        }
        // The memory-cache row shows this app's own label, since the shadow reports cache for it.
        val appName = app.packageManager.getApplicationLabel(app.applicationInfo).toString()
        fun s(bytes: Long) = formatSize(bytes, false)
        // Each group row with its rows, in the order the list shows them (files in directory order).
        fun rows(g: Int) = visibleTexts(list.row(getPackedPositionForGroup(g))) to
            (0 until list.expandableListAdapter.getChildrenCount(g)).map { visibleTexts(list.row(getPackedPositionForChild(g, it))) }
        // Children are compared as sets because their order follows the directory listing. The
        // downloads header is 3000 + 5000 = 8000 bytes, and the large-files header equals big.mp4
        // alone.
        assertEquals(listOf(
            listOf(app.getString(R.string.memory_cache), s(APP_CACHE)) to setOf(listOf(appName, s(APP_CACHE))),
            listOf(app.getString(R.string.downloaded_files), s(8000)) to setOf(listOf("doc.pdf", s(3000)), listOf("song.mp3", s(5000))),
            listOf(app.getString(R.string.large_files), s(10L shl 20)) to setOf(listOf("big.mp4", s(10L shl 20))),
            listOf(app.getString(R.string.apk_files), s(7000)) to setOf(listOf("game.apk", s(7000))),
        ), (0..3).map { rows(it).let { (head, children) -> head to children.toSet() } })
        // Found by name because the child order is not fixed.
        val songRow = rows(1).second.indexOfFirst { it[0] == "song.mp3" }

        // App caches come selected; select the downloads, then drop the song and add the APK.
        for ((packed, box) in listOf(getPackedPositionForGroup(1) to R.id.ckHeader,
                getPackedPositionForChild(1, songRow) to R.id.ckItem, getPackedPositionForChild(3, 0) to R.id.ckItem)) {
            // The downloads header box selects both files, then the song's box deselects it, then
            // the APK's box selects it; the 300 ms run after each click lets each change apply
            // before the next.
            list.row(packed).findViewById<CheckBox>(box).performClick()
            runUntil(300) { false }
        }
        // 307,200 + 3,000 + 7,000 = 317,200 bytes: the preselected app cache, the PDF and the APK.
        val selected = APP_CACHE + 3000 + 7000
        assertEquals(formatSize(selected, true), activity.findViewById<TextView>(R.id.junkSizeTextView).text.toString())

        activity.findViewById<View>(R.id.cleanCacheBottomButton).performClick()
        val header = activity.findViewById<View>(R.id.cleanCacheBottomHeader)
        assertTrue(runUntil { header.isShown })
        val shown = visibleTexts(activity.window.decorView)
        println("Finish screen: $shown")
        assertTrue(shown.contains(app.getString(R.string.text_well_done)))
        // Matched by prefix because the finish text carries the cleaned size followed by more
        // text.
        assertTrue(shown.any { it.startsWith(formatSize(selected, false)) })
        // Only the selected files are deleted: the PDF and the APK go, while the deselected song
        // and the never-selected movie stay.
        assertEquals(listOf(false, true, true, false), listOf(doc, song, big, apk).map { it.exists() })
        // single() also checks that exactly one broadcast with the app's action was sent.
        val sent = shadowOf(app).broadcastIntents.single { it.action == CleanerApplication.getBroadcastAction() }
        assertEquals(Alert.WidgetAlert.WidgetMemoryAlert.instance.label, sent.getStringExtra(app.packageName + ".BROADCAST_OPTIMIZED_ACTION_OPTION"))

        // The cleaned app cache stays off the next scan.
        var groups = emptyList<Int>()
        // groups starts empty and is filled only in the scan's callback, so the wait below ends
        // once that callback has run.
        ScanManager.startScan(app) { groups = ScanManager.cachedResults.map { it.groupType } }
        assertTrue(runUntil { groups.isNotEmpty() })
        assertEquals(listOf(1, 2), groups)
    }

    @Test
    fun deniedStorageAccessShowsTheBannerAndStillScans() {
        // Denied so the clean button has to go through the permission request.
        shadowOf(app).denyPermissions(*storage)
        val activity = openCleanCache()
        activity.findViewById<View>(R.id.btnCleanCache).performClick()
        // The permission request runs in its own activity. The test builds that activity from the
        // started intent, reads what it asked for, and answers every permission as denied with an
        // array of matching length.
        val request = shadowOf(activity).nextStartedActivity
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, request).setup().get()
        val asked = shadowOf(dexter).lastRequestedPermission
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        val list = activity.findViewById<View>(R.id.recyclerView)
        assertTrue(runUntil { list.isShown })
        // With access denied, the attention banner is shown and the list is still displayed.
        assertTrue(activity.findViewById<View>(R.id.permissionAttention).isShown)
    }

    @Test
    fun recycledGroupRowReportsTheGroupItNowShows() {
        val taps = mutableListOf<String>()
        val groups = listOf("a", "b").map { name -> CleanGroup().apply { title = name } }
        val adapter = JunkExpandableAdapter(app, groups, object : JunkExpandableAdapter.JunkActionListener {
            override fun onGroupCheckChanged(position: Int, isChecked: Boolean) { taps += "check $position $isChecked" }
            override fun onChildCheckChanged(groupPosition: Int, childPosition: Int, isChecked: Boolean) {}
            override fun onGroupClicked(position: Int) { taps += "open $position" }
        })
        // Only a parent to inflate rows against; it is never attached to a window.
        val parent = FrameLayout(app)
        // The row built for group 0 is passed back as the convertView for group 1, as a list does
        // when it reuses a row. Its click and checkbox must then report position 1, and an
        // unchecked box reports true when tapped.
        val row = adapter.getGroupView(1, false, adapter.getGroupView(0, false, null, parent), parent)
        row.performClick()
        row.findViewById<CheckBox>(R.id.ckHeader).performClick()
        assertEquals(listOf("open 1", "check 1 true"), taps)
    }
}
