/*
 * Reads and writes this module's private SharedPreferences file. It holds the install's utm_medium
 * value and the flag that allows the click postback to be sent.
 */
package app.events

import android.content.Context
import android.content.SharedPreferences

object EventPrefs {
    fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences("events-module-settings", Context.MODE_PRIVATE)
    }

    fun getUtmMedium(context: Context): String? {
        val prefs = getPrefs(context)
        return prefs.getString("SP_UTM_MEDIUM", null)
    }

    fun setCanLogSessionStart(context: Context, can: Boolean) {
        // apply() writes to disk in the background, but reads that follow it in this process
        // already see the new value.
        getPrefs(context).edit().putBoolean("SP_CAN_LOG_SESSION_START", can).apply()
    }
}
