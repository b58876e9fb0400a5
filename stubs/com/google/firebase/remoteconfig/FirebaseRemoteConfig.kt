// Stand-in for Firebase Remote Config (not served whole): a config server that publishes no values
// of its own. Values come from the defaults XML resource given to setDefaultsAsync (parsed from its
// <defaultsMap><entry><key/><value/></entry> elements); fetchAndActivate succeeds with false
// (nothing new activated), unless a test sets testNextFetchFails: then the next fetch fails.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.CompletedTask
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import java.io.IOException
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {
    private val defaults = HashMap<String, String>()

    var configSettings: FirebaseRemoteConfigSettings? = null
        private set

    /**
     * The settings are never read here; the real fetch keeps to the minimum fetch interval and
     * gives up after the timeout.
     */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        configSettings = settings
        return CompletedTask(null, null)
    }

    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        // Parses the resource before returning, where the real call works off the calling thread.
        val parser = app.applicationContext.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> value = parser.text
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") {
                        if (key != null) defaults[key] = value ?: ""
                        key = null
                        value = null
                    }
                    tag = null
                }
            }
        }
        parser.close()
        return CompletedTask(null, null)
    }

    fun fetchAndActivate(): Task<Boolean> =
        if (testNextFetchFails) {
            testNextFetchFails = false
            // The real SDK fails with a FirebaseRemoteConfigException subclass.
            CompletedTask(null, IOException("Remote Config fetch failed."))
        } else CompletedTask(false, null)

    fun getLong(key: String): Long = defaults[key]?.trim()?.toLongOrNull() ?: 0L

    fun getString(key: String): String = defaults[key] ?: ""

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        /** Test switch: the next fetchAndActivate fails. */
        @JvmStatic
        var testNextFetchFails = false

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance()).also { instance = it }
    }
}

class FirebaseRemoteConfigSettings private constructor(
    val fetchTimeoutInSeconds: Long,
    val minimumFetchIntervalInSeconds: Long
) {
    class Builder {
        private var fetchTimeout = 60L
        private var minimumFetchInterval = 12 * 60 * 60L

        fun setFetchTimeoutInSeconds(seconds: Long) = apply { fetchTimeout = seconds }
        fun setMinimumFetchIntervalInSeconds(seconds: Long) = apply { minimumFetchInterval = seconds }
        fun build() = FirebaseRemoteConfigSettings(fetchTimeout, minimumFetchInterval)
    }
}
