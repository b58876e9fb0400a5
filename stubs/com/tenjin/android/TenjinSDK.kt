// Stand-in for the Tenjin attribution SDK (not served): sends nothing; keeps the app store, the
// connect call and each event name in `events` so a test can read what the app sent.
package com.tenjin.android

import android.content.Context

class TenjinSDK private constructor(val apiKey: String) {
    var appStore: AppStoreType? = null
        private set
    var isConnected = false
        private set
    val events = mutableListOf<String>()

    fun setAppStore(type: AppStoreType) {
        appStore = type
    }

    fun connect() {
        isConnected = true
    }

    fun eventWithName(name: String) {
        events.add(name)
    }

    enum class AppStoreType { googleplay }

    companion object {
        private var instance: TenjinSDK? = null

        @JvmStatic
        fun getInstance(context: Context, apiKey: String): TenjinSDK? =
            instance ?: TenjinSDK(apiKey).also { instance = it }
    }
}
