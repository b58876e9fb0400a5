package app.cleaner.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import io.github.galmelia.cleaner.notifications.CleanerApplication

object AdSettings {

    val preferences: SharedPreferences = CleanerApplication.appContext.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * Uses the stored "interstitialPlacement" value. If none is stored, it falls back to the
     * built-in id.
     */
    val interstitialAdUnitId: String
        get() = preferences.getString("interstitialPlacement", null)
            ?: "ca-app-pub-0000000000000000/0000000000"

    /**
     * Written from remote config under the key the unit id is read from; a blank value (key
     * missing remotely) keeps the stored one.
     */
    var interstitialPlacement: String
        get() = interstitialAdUnitId
        set(value) {
            if (value.isNotBlank()) preferences.edit { putString("interstitialPlacement", value) }
        }

    /**
     * Seconds; the defaults match res/xml/remote_config_defaults.xml.
     */
    var animationDurationSecondsWithCache: Long
        get() = preferences.getLong("animationDurationSecondsWithCache", 5L)
        set(value) = preferences.edit { putLong("animationDurationSecondsWithCache", value) }

    var animationDurationSecondsWithoutCache: Long
        get() = preferences.getLong("animationDurationSecondsWithoutCache", 8L)
        set(value) = preferences.edit { putLong("animationDurationSecondsWithoutCache", value) }
}
