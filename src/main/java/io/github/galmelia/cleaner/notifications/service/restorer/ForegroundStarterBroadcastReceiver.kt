/*
 * Starts the notifications service as a foreground service when the restart alarm fires.
 */
package io.github.galmelia.cleaner.notifications.service.restorer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService

/**
 * Target of the exact alarm set by scheduleServiceRestart; starts the notification service.
 */
class ForegroundStarterBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // ContextCompat uses startForegroundService from Android 8.0 and startService below it;
        // the received intent's contents are not read.
        ContextCompat.startForegroundService(context, Intent(context, CleanerNotificationsService::class.java))
    }
}
