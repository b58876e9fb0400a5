// Stand-in for Firebase Analytics (not served whole): sends nothing; keeps each logged event as
// (name, params) in `events` so a test can read what the app sent.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    val events = mutableListOf<Pair<String, Bundle?>>()

    /**
     * Keeps every name; the real SDK drops invalid ones.
     */
    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params?.let { Bundle(it) })
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
