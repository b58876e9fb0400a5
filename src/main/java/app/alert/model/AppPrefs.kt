/*
 * Holds app-wide settings in a private SharedPreferences file named after the package, with
 * "_settings" appended.
 */
package app.alert.model

import android.content.Context
import android.content.SharedPreferences
import io.github.galmelia.cleaner.notifications.CleanerApplication

object AppPrefs {
    val prefs: SharedPreferences = CleanerApplication.appContext.getSharedPreferences (
        CleanerApplication.getInstance().packageName + "_settings", Context.MODE_PRIVATE
    )

    /**
     * Reads 0 until first set; the setter uses apply, which writes to disk asynchronously.
     */
    var lastFullScanningStepsDate: Long
        get() = prefs.getLong("lastFullScanningStepsDate", 0L)
        set(value) = prefs.edit().putLong("lastFullScanningStepsDate", value).apply()
}
