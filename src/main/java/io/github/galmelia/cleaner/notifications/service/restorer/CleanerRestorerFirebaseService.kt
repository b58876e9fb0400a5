/*
 * Receives Firebase Cloud Messaging callbacks. A new token is posted through Volley as a
 * TokenRequest, and the result is only logged, never retried. Any incoming message schedules a
 * restart of the notifications service.
 */
package io.github.galmelia.cleaner.notifications.service.restorer

import android.util.Log
import app.restorer.token.TokenRequest
import com.android.volley.toolbox.Volley
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService
import java.util.TimeZone

/**
 * Registers the push token with the backend; every push restarts the notifications service if it
 * is not running.
 */
class CleanerRestorerFirebaseService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Volley.newRequestQueue(this).add(
            TokenRequest(token, this,
                { Log.d("CleanerRestorer", "Token sent") },
                { error -> Log.e("CleanerRestorer", "Token not sent: $error") })
        )
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Runs for every message, whatever its data; scheduleServiceRestart sets an alarm aimed at
        // ForegroundStarterBroadcastReceiver, which starts the service.
        CleanerNotificationsService.scheduleServiceRestart(this)
    }

    companion object {
        /**
         * The device's time zone id, e.g. "Europe/Berlin".
         */
        fun formatTimeZone(service: CleanerRestorerFirebaseService): String = TimeZone.getDefault().id
    }
}
