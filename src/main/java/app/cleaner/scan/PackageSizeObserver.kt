/*
 * Receives one package's size statistics from the reflective getPackageSizeInfo call made by
 * AppCacheLoadTask. It passes the cache size to addCacheEntry, then counts down the latch that
 * doInBackground awaits, so each observer answers for exactly one launch entry.
 */
package app.cleaner.scan

import android.content.pm.PackageStats
import android.content.pm.ResolveInfo
import app.cleaner.scan.model.CacheItem
import java.util.concurrent.CountDownLatch
import android.content.pm.IPackageStatsObserver as PackageStatsObserver

class PackageSizeObserver(
    private val task: AppCacheLoadTask,
    private val results: MutableList<CacheItem>,
    private val launchInfo: ResolveInfo,
    private val pending: CountDownLatch
) : PackageStatsObserver.Stub() {

    override fun onGetStatsCompleted(pStats: PackageStats, succeed: Boolean) {
        // Callbacks may arrive on several threads at once.
        synchronized(results) {
            task.addCacheEntry(
                    results,
                    pStats.cacheSize,
                    launchInfo.activityInfo.packageName
            )
        }
        // Counting down only after the entry is added means every result from this observer is
        // already in the list once the latch reaches zero.
        pending.countDown()
    }
}
