/*
 * Kills the background processes of the packages in CpuManager.runningPackages, so
 * FindRunningAppsTask.run must fill that list first for this task to act. run checks the
 * KILL_BACKGROUND_PROCESSES grant, returns when the list is empty, and asks ActivityManager to
 * kill each listed package in turn.
 */
package app.cpu

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class KillBackgroundProcessesTask(private val cpuManager: CpuManager) {

    fun run() {
        val permissionCheckResult =
            ContextCompat.checkSelfPermission(cpuManager.context, android.Manifest.permission.KILL_BACKGROUND_PROCESSES)
        // If permission is not granted
        if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
            // Without the permission nothing is killed, and the caller gets no error.
            return
        } else {
            // Stays empty until FindRunningAppsTask.run has added packages.
            if (cpuManager.runningPackages.isEmpty()) {
                return
            }

            val activityManager = cpuManager.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            try {
                // The shared list is read as it stands, so a package added twice by repeated scans
                // is killed once per entry.
                for (packageName in cpuManager.runningPackages) {
                    // This app's own package is skipped, so it never kills its own process.
                    if (packageName != cpuManager.context.packageName) {
                        activityManager.killBackgroundProcesses(packageName)
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
