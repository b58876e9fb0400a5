package app.cleaner.util

import android.content.Context
import android.content.SharedPreferences
import io.github.galmelia.cleaner.notifications.CleanerApplication

object AdSettings {

    val preferences: SharedPreferences = CleanerApplication.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * Uses the stored "interstitialPlacement" value. If none is stored, it falls back to the
     * built-in id.
     */
    fun getInterstitialAdUnitId(): String {
        return preferences.getString("interstitialPlacement", null)
            ?: "ca-app-pub-0000000000000000/0000000000"
    }
}
