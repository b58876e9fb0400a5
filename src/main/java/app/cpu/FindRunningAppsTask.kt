/*
 * Collects recently used packages that own a launcher activity into CpuManager.runningPackages.
 * KillBackgroundProcessesTask later reads that same list, so run has to happen before that task.
 * run asks UsageStatsManager for daily-interval stats in a short window ending now, keeps the
 * packages it can match against the launcher activities, and returns a snapshot of the whole
 * shared list.
 */
package app.cpu

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.text.format.DateUtils

internal class FindRunningAppsTask(private val cpuManager: CpuManager) {

    fun run(): List<String> {
        val usageStatsManager = cpuManager.context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val time = System.currentTimeMillis()
        // The window is 30 * 1000 = 30000 ms wide, from time - 30000 up to time.
        val stats: List<UsageStats>? =
            usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 30 * DateUtils.SECOND_IN_MILLIS, time)

        // A null result skips both branches and returns whatever packages were already collected.
        if (stats != null && stats.isEmpty()) {
            // no usage recorded in the last 30 seconds
            return emptyList()
        }

        // time stats are available
        if (stats != null && stats.isNotEmpty()) {
            for (usageStats in stats) {
                val packageName = usageStats.packageName
                var appName: String? = null
                val intent = Intent(Intent.ACTION_MAIN, null)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                // Asks for every activity matching ACTION_MAIN with CATEGORY_LAUNCHER; flags 0
                // applies no extra filtering.
                val resolveInfo = cpuManager.context.packageManager.queryIntentActivities(intent, 0)
                for (info in resolveInfo) {
                    if (info.activityInfo.packageName == packageName) {
                        // A label is loaded only on a match, so appName stays null for packages
                        // without a launcher activity.
                        appName = info.activityInfo.loadLabel(cpuManager.context.packageManager).toString()
                        break
                    }
                }
                // keep only packages that have a launcher activity
                if (appName != null) {
                    // Appended without a duplicate check and not cleared here, so repeated runs
                    // accumulate entries.
                    cpuManager.runningPackages.add(usageStats.packageName)
                }
            }
        }
        // Returns a copy, so callers cannot change CpuManager's list through it.
        return cpuManager.runningPackages.toList()
    }
}
