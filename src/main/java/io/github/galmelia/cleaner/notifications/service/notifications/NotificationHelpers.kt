/*
 * Helpers for the notification service: battery and RAM readings from system services, checks
 * against the active notifications and a stored timestamp, channel creation keyed by notification
 * id, and styling of custom notification views by theme and Android version.
 */
package io.github.galmelia.cleaner.notifications.service.notifications

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.widget.RemoteViews
import androidx.annotation.IdRes
import androidx.core.app.NotificationCompat
import app.alert.model.Alert
import app.alert.model.AppPrefs
import io.github.galmelia.cleaner.notifications.CleanerApplication
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Battery charge in percent.
 */
fun batteryLevel(context: Context): Int =
    (context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
        .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)

/**
 * Share of RAM in use, in percent.
 */
fun usedRamPercent(context: Context): Int {
    val memoryInfo = ActivityManager.MemoryInfo()
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
    // Example: 4 GB total and 1 GB available gives (1 − 0.25) × 100 = 75; toInt drops any
    // fraction.
    return ((1.0 - memoryInfo.availMem.toDouble() / memoryInfo.totalMem) * 100).toInt()
}

/**
 * Whether the alert now showing under id 1001 belongs to the given group.
 */
fun isAlertOfGroupShown(context: Context, group: Alert.AlertGroup): Boolean =
    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .activeNotifications.any { it.id == 1001 && it.notification.group == group.groupName }

/**
 * The security alerts are offered at most once a day.
 */
fun canShowSecurityAlerts(): Boolean =
    TimeUnit.MILLISECONDS.toHours(Date().time - AppPrefs.prefs.getLong("lastShowSecurityDate", 0L)) >= 24L

/**
 * Channel ids are the notification ids as strings; the ongoing "1000" is low importance, the
 * alerts high.
 */
fun createNotificationChannel(context: Context, channelId: String) {
    // Channels exist only from Android 8.0; below it nothing is created.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val importance =
            if (channelId == "1000") NotificationManager.IMPORTANCE_LOW else NotificationManager.IMPORTANCE_HIGH
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(channelId, CleanerApplication.getInstance().appTitle, importance)
        )
    }
}

/**
 * Gives the custom view's frame the app's background for the current theme.
 */
fun applyNotificationBackground(remoteViews: RemoteViews, @IdRes frameId: Int) {
    val app = CleanerApplication.getInstance()
    // RemoteViews calls setBackgroundColor by name on the view when the notification is drawn, so
    // the method name must match exactly.
    remoteViews.setInt(
        frameId,
        "setBackgroundColor",
        if (CleanerApplication.isDarkMode()) app.notificationColor else app.notificationLightColor
    )
}

/**
 * From Android 12 custom content sits inside the system decoration.
 */
fun decorateNotification(builder: NotificationCompat.Builder) {
    if (!CleanerApplication.isBelowAndroid12) {
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
    }
}
