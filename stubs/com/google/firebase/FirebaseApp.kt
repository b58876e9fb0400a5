// Stand-in for Firebase core (com.google.firebase.FirebaseApp, not served whole): keeps the
// application context for the other Firebase stand-ins. Nothing connects to a server.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var defaultApp: FirebaseApp? = null

        /**
         * Needs no options resource; the real call returns null lacking one.
         */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? =
            defaultApp ?: FirebaseApp(context.applicationContext).also { defaultApp = it }

        @JvmStatic
        fun getInstance(): FirebaseApp =
            checkNotNull(defaultApp) { "Default FirebaseApp is not initialized in this process." }
    }
}
