/*
 * Builds the list of launchable apps whose cache exceeds 100 KiB and that were not cleaned
 * recently, on a background thread, then hands it to the listener sorted by name. On API 26 and
 * later, sizes come synchronously from StorageStatsManager. Before that, the hidden size query is
 * invoked for each app, and PackageSizeObserver callbacks fill the shared list while a
 * CountDownLatch holds doInBackground until every query has answered or failed. Both paths go
 * through addCacheEntry, which applies the size and recent-clean filters.
 */
package app.cleaner.scan

import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Build
import android.text.format.DateUtils
import app.alert.model.AppPrefs
import app.cleaner.scan.model.CacheItem
import android.content.pm.IPackageStatsObserver as PackageStatsObserver
import java.lang.reflect.Method
import java.util.Random
import java.util.concurrent.CountDownLatch

class AppCacheLoadTask(
    private val context: Context,
    icon: Drawable?,
    packageName: String,
    private val packageManager: PackageManager,
    private val listener: ScanCallback
) : AsyncTask<Void?, Void?, List<CacheItem>?>() {

    /**
     * Sorting happens here, on the main thread, after either scan path has finished.
     */
    override fun onPostExecute(result: List<CacheItem>?) {
        listener.onScanFinished(result?.sortedWith(AppNameComparator))
    }

    /**
     * Adds one package if its cache is over 102,400 bytes and its last recorded clean is older
     * than a freshly drawn timeout; a package unknown to the PackageManager is logged and skipped.
     * It is called from the worker thread and from observer callbacks, the latter under a lock on
     * entries.
     */
    fun addCacheEntry(entries: MutableList<CacheItem>, cacheSize: Long, packageName: String) {
        val applicationInfo: ApplicationInfo?
        try {
            applicationInfo =
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            if (cacheSize > 100 * 1024) {
                // a package cleaned less than 10 to 39 minutes ago is not listed again
                val timeout = (Random().nextInt(30) + 10) * DateUtils.MINUTE_IN_MILLIS
                // A missing key gives 0, so a package never cleaned always passes the age check.
                val cleanTime = AppPrefs.prefs.getLong("PKG_CLEAN_CACHE_" + packageName, 0)
                val now = System.currentTimeMillis()
                // Example: for a package cleaned 15 minutes ago, it is listed only when the drawn
                // timeout is 10 to 14 minutes, and withheld when it is 15 to 39.
                if ((now - cleanTime) > timeout) {
                    entries.add(CacheItem(
                            packageName,
                            packageManager.getApplicationLabel(applicationInfo).toString(),
                            applicationInfo.loadIcon(packageManager),
                            cacheSize,
                            1,
                            null,
                            emptyList(),
                            true))
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    override fun doInBackground(vararg params: Void?): List<CacheItem> {
        val results = ArrayList<CacheItem>()
        var getPackageSizeInfoMethod: Method? = null
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Only packages with a launcher activity are examined.
        val launchList = packageManager.queryIntentActivities(mainIntent, 0)

        // API 26 and later use StorageStatsManager; older releases take the reflection branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
            launchList.forEach { launchInfo ->
                try {
                    val applicationInfo = packageManager.getApplicationInfo(launchInfo.activityInfo.packageName, 0)
                    val storageStats = storageStatsManager.queryStatsForUid(applicationInfo.storageUuid, applicationInfo.uid)
                    addCacheEntry(results, storageStats.cacheBytes, launchInfo.activityInfo.packageName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // older releases only expose package sizes through the hidden getPackageSizeInfo method
            try {
                getPackageSizeInfoMethod = packageManager.javaClass.getMethod("getPackageSizeInfo", String::class.java, PackageStatsObserver::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Counts the callbacks still to come; none come when the method was not found.
            val pending = CountDownLatch(if (getPackageSizeInfoMethod == null) 0 else launchList.size)
            launchList.forEach {
                try {
                    // The call returns before stats arrive; results are filled later on other
                    // threads, so the list must not be read until the latch opens.
                    getPackageSizeInfoMethod?.invoke(packageManager,
                            it.activityInfo.packageName,
                            PackageSizeObserver(this, results, it, pending))
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Counting down for a failed call keeps await from waiting on a callback that
                    // will never come.
                    pending.countDown()
                }
            }
            pending.await()
        }

        return results
    }

}
