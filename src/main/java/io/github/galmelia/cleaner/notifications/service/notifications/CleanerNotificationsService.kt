/*
 * Runs a sticky foreground service that keeps a four-row status notification on id 1000 and posts
 * one-off alerts and transparent overlay screens based on device state. onStartCommand creates the
 * channels, goes foreground, registers stateReceiver and packageReceiver, takes a partial wake
 * lock and starts scheduleTimer once. The receivers then route unlocks to onUserPresent, plug and
 * unplug events to onPowerChanged, and installs and removals to onPackageChanged. Each alert this
 * file posts goes through tryShowNotification, which applies hour, scan-gap and per-key throttles
 * kept in AppPrefs. Shown alerts set needBoost flags, the optimized broadcast clears them, and
 * buildForegroundNotification reads them to paint rows red, so the status notification is rebuilt
 * after either change.
 */
package io.github.galmelia.cleaner.notifications.service.notifications

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.belmetra.garriren.CleanerApp

import app.cleaner.util.isIgnoringBatteryOptimizations
import app.events.EventLogger
import app.alert.model.Alert
import app.alert.model.AppPrefs
import app.alert.model.ChargingTimeAction
import app.alert.model.IntentActionData
import app.cleaner.notify.EmptyAction
import app.cleaner.notify.scheduleTimer
import app.cleaner.scan.ScanManager
import app.cleaner.scan.model.CacheItem
import app.alert.model.util.formatTime
import app.cleaner.following.junk.getReadableTimePeriod
import common.extensions.formatSize
import common.extensions.getAvailableStorageSpaceByPercent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import io.github.galmelia.cleaner.notifications.CleanerApplication
import io.github.galmelia.cleaner.notifications.activity.NotificationActivity
import io.github.galmelia.cleaner.notifications.service.restorer.ForegroundStarterBroadcastReceiver

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.random.Random

import net.garriren.androidapp.R

import app.ads.AnalyticsEvent

class CleanerNotificationsService : Service() {

    /**
     * The handlers here take the service as an explicit argument instead of using this. The two
     * receivers call them with the outer instance, and the static helpers can be called without a
     * service instance.
     */
    companion object {
        /**
         * Both branches do nothing when alerts are disabled or the package is only being updated,
         * and other actions are ignored.
         */
        fun onPackageChanged(service: CleanerNotificationsService, context: Context?, intent: Intent?) {
            // A null intent also returns here, before any branch is chosen.
            if (intent == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
            when (intent.action) {
                Intent.ACTION_PACKAGE_ADDED -> if (CleanerApplication.getInstance().areAlertsEnabled()) {
                    // EXTRA_UID falls back to -1 when absent, and -1 means no lookup at all. The
                    // uid is mapped to a name, then to ApplicationInfo, then to a label.
                    // NameNotFoundException is caught, so a name that does not resolve to an
                    // installed package leaves appName null instead of failing.
                    val uid = intent.getIntExtra(Intent.EXTRA_UID, -1)
                    val packageManager = service.applicationContext.packageManager
                    val nameForUid = if (uid != -1 && packageManager != null) {
                        packageManager.getNameForUid(uid)
                    } else {
                        null
                    }
                    var appName: String? = null
                    if (nameForUid != null) {
                        val info: ApplicationInfo? = try {
                            packageManager.getApplicationInfo(nameForUid, 0)
                        } catch (e: PackageManager.NameNotFoundException) {
                            null
                        }
                        if (info != null) {
                            appName = packageManager.getApplicationLabel(info).toString()
                        }
                    }
                    // The install overlay opens even when appName stayed null, so whatever handles
                    // AppInstallAlert has to accept a missing name.
                    startNotificationActivity(
                        service,
                        Alert.TransientAlert.TransientAppAlert.AppInstallAlert(appName)
                    )
                }

                // Removal reads nothing from the intent and passes the shared AppUninstallAlert
                // singleton.
                Intent.ACTION_PACKAGE_REMOVED -> if (CleanerApplication.getInstance().areAlertsEnabled()) {
                    startNotificationActivity(
                        service,
                        Alert.TransientAlert.TransientAppAlert.AppUninstallAlert.instance
                    )
                }
            }
        }

        /**
         * Only the connected and disconnected actions do anything. stateReceiver sends every
         * action it does not handle itself here, including a null action, and those fall through
         * both branches.
         */
        fun onPowerChanged(service: CleanerNotificationsService, context: Context?, action: String?) {
            if (action == Intent.ACTION_POWER_CONNECTED) {
                if (context != null) {
                    if (isAlertOfGroupShown(context, Alert.AlertGroup.BATTERY)) {
                        // Cancels the alert on the shared id 1001 only when it belongs to the
                        // battery group.
                        NotificationManagerCompat.from(context).cancel(1001)
                    }
                }
                // This connect time is written whether or not alerts are enabled, so the
                // disconnect branch always measures from the latest plug-in. If nothing was ever
                // stored, the read below defaults to the current time and gives about 0 minutes.
                AppPrefs.prefs.edit().putLong("powerConnectedStateDate", Date().time).apply()
            } else if (action == Intent.ACTION_POWER_DISCONNECTED &&
                CleanerApplication.getInstance().areAlertsEnabled()
            ) {
                val level = batteryLevel(service)
                val now = Date().time
                // toMinutes truncates. For example, a plug-in at 10:00:00 and an unplug at
                // 10:47:50 give 47 minutes.
                val chargingMinutes = TimeUnit.MILLISECONDS.toMinutes(
                    now - AppPrefs.prefs.getLong("powerConnectedStateDate", Date().time)
                )
                // Only exactly 100 qualifies. skipKeyThrottle and skipScanGap are both true, so
                // only the 8 to 22 hour window limits it.
                if (level == 100) {
                    // The level and the charging minutes are handed to the alert, and
                    // tryShowNotification uses them to fill the header and body of the fully
                    // charged layout.
                    service.tryShowNotification(
                        1001,
                        Alert.SimpleAlert.BatteryFullAlert(chargingMinutes, level),
                        true,
                        true
                    )
                }
                // This runs whether or not the full-battery alert was posted. One minute and 59
                // seconds truncates to 1 and opens nothing, while 2 minutes or more opens the
                // charging-time overlay with the same minutes and level.
                if (chargingMinutes >= 2L) {
                    startNotificationActivity(service, ChargingTimeAction(chargingMinutes, level))
                }
            }
        }

        /**
         * Runs on each ACTION_USER_PRESENT. After the scan and the critical check, the alerts form
         * a priority chain: RAM, then battery, then memory and storage, then security. Each later
         * stage runs only when the earlier one posted nothing, and a stage that posts sets its
         * needBoost flag, which the status notification later shows in red.
         */
        fun onUserPresent(service: CleanerNotificationsService, intent: Intent?) {
            // The scan is started first. The memory stage below reads ScanManager.cachedResults
            // and totalSize directly instead of taking anything from this call.
            ScanManager.startScan(service, EmptyAction)
            val powerManager = service.getSystemService(Context.POWER_SERVICE) as PowerManager
            // While the screen is not interactive, only the scan above runs. No alert is tried and
            // the status notification is not rebuilt.
            if (powerManager.isInteractive) {
                // Critical alert: at most once a day and not within the first hours after install
                val lastShowCriticalDate = AppPrefs.prefs.getLong("lastShowCriticalDate", 0L)
                val now = Date().time
                val hoursSinceCritical = TimeUnit.MILLISECONDS.toHours(now - lastShowCriticalDate)
                // firstInstallTime is the install time of this package, so the difference is how
                // long the app has been installed, in milliseconds.
                val sinceInstall =
                    now - service.packageManager.getPackageInfo(service.packageName, 0).firstInstallTime
                // && short-circuits, so tryShowNotification is reached only after the 24-hour and
                // 3-hour tests pass. Both flags are false, so the scan gap and the per-key
                // throttle apply too. Example: a last critical alert at 09:00 yesterday and an
                // unlock at 08:30 give 23 hours, so nothing is tried. This check ignores
                // areAlertsEnabled and posts on id 1002, so it does not replace whatever sits on
                // 1001.
                val criticalShown = hoursSinceCritical >= 24L &&
                        sinceInstall >= TimeUnit.HOURS.toMillis(3L) &&
                        service.tryShowNotification(1002, Alert.SimpleAlert.CriticalAlert.instance, false, false)
                // The date is stamped only when the alert was really posted, so a throttled
                // attempt is retried at the next unlock.
                if (criticalShown) {
                    AppPrefs.prefs.edit().putLong("lastShowCriticalDate", Date().time).apply()
                    Log.d("jdoe", "show any critical push")
                }

                var ramShown = false
                if (CleanerApplication.getInstance().areAlertsEnabled()) {
                    // Needs 70 percent or more RAM in use. Both flags are false, so the 3-hour
                    // scan gap and the 180-minute per-key gap both apply.
                    if (usedRamPercent(service) >= 70 &&
                        service.tryShowNotification(
                            1001,
                            Alert.SimpleAlert.LowRamAlert(usedRamPercent(service)),
                            false,
                            false
                        )
                    ) {
                        startNotificationActivity(
                            service,
                            Alert.TransientAlert.TransientTopAlert.TopLowRamAlert.instance
                        )
                        ramShown = true
                    }
                }
                // A posted RAM alert ends the chain here. Battery, memory and security are not
                // tried on this unlock.
                if (ramShown) {
                    AppPrefs.prefs.edit().putBoolean("needBoostCpu", true).apply()
                    Log.d("jdoe", "show any ram memory push")
                } else {
                    var batteryShown = false
                    // Low battery needs 20 percent or less and ignores areAlertsEnabled.
                    // skipScanGap is true, so only the hour window and the 180-minute per-key
                    // throttle limit it. Because of else if, the drain check below runs whenever
                    // this alert did not post, including when the level is 20 or less but the
                    // alert was throttled.
                    if (batteryLevel(service) <= 20 &&
                        service.tryShowNotification(1001, Alert.SimpleAlert.LowBatteryAlert.instance, false, true)
                    ) {
                        batteryShown = true
                    } else if (CleanerApplication.getInstance().areAlertsEnabled()) {
                        // Compares the latest battery drop with the average drop recorded so far
                        val previousLevel = AppPrefs.prefs.getInt("previousBatteryLevel", 0)
                        val level = batteryLevel(service)
                        // The current level becomes the new baseline on every pass, even when it
                        // rose, so charging between unlocks resets the comparison instead of
                        // adding a drop.
                        AppPrefs.prefs.edit().putInt("previousBatteryLevel", level).apply()
                        var drainsTooFast = false
                        // With the default previous level of 0, the first pass never records a
                        // drop. It only stores the baseline.
                        if (level < previousLevel) {
                            val drop = (previousLevel - level).toLong()
                            val usingValue = AppPrefs.prefs.getLong("batteryUsingValue", 0L)
                            val usingCount = AppPrefs.prefs.getLong("batteryUsingValueCount", 0L)
                            val averageDrop =
                                if (usingValue != 0L && usingCount != 0L) usingValue / usingCount else 0L
                            AppPrefs.prefs.edit().putLong("batteryUsingValue", usingValue + drop).apply()
                            AppPrefs.prefs.edit().putLong("batteryUsingValueCount", usingCount + 1L).apply()
                            drainsTooFast = averageDrop < drop
                        }
                        // The drain alert uses the per-key throttle but skips the scan gap. The
                        // overlay and the flag follow only when it actually posted.
                        if (drainsTooFast &&
                            service.tryShowNotification(
                                1001,
                                Alert.SimpleAlert.DrainsBatteryAlert.instance,
                                false,
                                true
                            )
                        ) {
                            startNotificationActivity(
                                service,
                                Alert.TransientAlert.TransientAppAlert.AppBatteryTooFastAlert.instance
                            )
                            batteryShown = true
                        }
                    }
                    if (batteryShown) {
                        AppPrefs.prefs.edit().putBoolean("needBoostBattery", true).apply()
                        Log.d("jdoe", "show any battery push")
                    } else {
                        // Messenger with the biggest cache, offered at most every 72 hours
                        val lastShowMessengerCacheDate = AppPrefs.prefs.getLong("lastShowMessengerCacheDate", 0L)
                        // The messenger candidate is picked at most every 72 hours, and the
                        // default stored date of 0 always passes. Only the first result group with
                        // groupType 0 is searched, and only items whose package name is in the
                        // list are kept. reduce keeps the bigger size and keeps the later item on
                        // a tie. Example: 50 MB and 120 MB caches pick the 120 MB one.
                        val appForMessengerCachePush: CacheItem? =
                            if (TimeUnit.MILLISECONDS.toHours(Date().time - lastShowMessengerCacheDate) >= 72L) {
                                val messengers = listOf(
                                    "org.telegram.messenger",
                                    "com.viber.voip",
                                    "com.whatsapp",
                                    "com.facebook.orca"
                                )
                                val messengerCaches = ArrayList<CacheItem>()
                                ScanManager.cachedResults.firstOrNull { it.groupType == 0 }?.items?.forEach {
                                    if (messengers.contains(it.packageName)) {
                                        messengerCaches.add(it)
                                    }
                                }
                                if (messengerCaches.isNotEmpty()) {
                                    messengerCaches.reduce { a, b -> if (a.size > b.size) a else b }
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        // The junk total is read once here and later gives both the 100 MiB test
                        // and the size shown in the alert.
                        val junkSize = ScanManager.totalSize
                        var memoryShown = false
                        if (CleanerApplication.getInstance().areAlertsEnabled()) {
                            // With the default stored date of 0, the 7-day test passes on the
                            // first try.
                            val lastShowUsageReportDate = AppPrefs.prefs.getLong("lastShowUsageReportDate", 0L)
                            // At most weekly, and it also needs at least one scan group.
                            // skipKeyThrottle skips the per-key 180-minute throttle and skipScanGap
                            // skips the 3-hour scan gap, so only the hour window and the 7 days
                            // gate it.
                            if (TimeUnit.MILLISECONDS.toDays(Date().time - lastShowUsageReportDate) >= 7L &&
                                ScanManager.cachedResults.isNotEmpty() &&
                                service.tryShowNotification(
                                    1001,
                                    Alert.SimpleAlert.MemoryUsageAlert(Date()),
                                    true,
                                    true
                                )
                            ) {
                                startNotificationActivity(
                                    service,
                                    Alert.TransientAlert.TransientTopAlert.TopMemoryUsageAlert.instance
                                )
                                AppPrefs.prefs.edit().putLong("lastShowUsageReportDate", Date().time).apply()
                                memoryShown = true
                            }
                        }
                        // The messenger alert is tried only when the usage report did not post,
                        // and it ignores areAlertsEnabled. The app icon is rendered to a 100 by
                        // 100 pixel bitmap for the alert image. The 72-hour stamp is written only
                        // when the alert posts.
                        if (!memoryShown && appForMessengerCachePush != null) {
                            val icon: Drawable = appForMessengerCachePush.applicationIcon!!
                            val bitmap = icon.toBitmap(100, 100)
                            if (service.tryShowNotification(
                                    1001,
                                    Alert.SimpleAlert.MessengerCacheAlert(appForMessengerCachePush.applicationName, bitmap),
                                    false,
                                    true
                                )
                            ) {
                                AppPrefs.prefs.edit().putLong("lastShowMessengerCacheDate", Date().time).apply()
                                memoryShown = true
                            }
                        }
                        if (!memoryShown && CleanerApplication.getInstance().areAlertsEnabled()) {
                            // Needs 30 percent or less free storage. This alert opens the junk files
                            // overlay, the same one as the junk alert below.
                            if (getAvailableStorageSpaceByPercent(service) <= 30.0 &&
                                service.tryShowNotification(
                                    1001,
                                    Alert.SimpleAlert.LowMemoryAlert.instance,
                                    false,
                                    false
                                )
                            ) {
                                startNotificationActivity(
                                    service,
                                    Alert.TransientAlert.TransientTopAlert.TopJunkFilesAlert.instance
                                )
                                memoryShown = true
                            }
                        }
                        if (!memoryShown && CleanerApplication.getInstance().areAlertsEnabled()) {
                            // The threshold is 100 MiB, which is 104,857,600 bytes. For example,
                            // 90 MiB of junk skips this alert, and 150 MiB lets it be tried under
                            // the full throttles.
                            if (junkSize >= 100L * 1024 * 1024 &&
                                service.tryShowNotification(
                                    1001,
                                    Alert.SimpleAlert.JunkFilesAlert(junkSize),
                                    false,
                                    false
                                )
                            ) {
                                startNotificationActivity(
                                    service,
                                    Alert.TransientAlert.TransientTopAlert.TopJunkFilesAlert.instance
                                )
                                memoryShown = true
                            }
                        }
                        // needBoostMemory is set for whichever of the usage report, messenger,
                        // storage or junk alerts posted first. Security is tried only when none of
                        // them posted.
                        if (memoryShown) {
                            AppPrefs.prefs.edit().putBoolean("needBoostMemory", true).apply()
                            Log.d("jdoe", "show any memory push")
                        } else {
                            // lastSecurityOptimizationDate is written by sendOptimizedBroadcast
                            // for the security widget, so days counts from the last security
                            // optimization.
                            val lastSecurityOptimizationDate =
                                AppPrefs.prefs.getLong("lastSecurityOptimizationDate", 0L)
                            val days = TimeUnit.MILLISECONDS.toDays(Date().time - lastSecurityOptimizationDate)
                            var securityShown = false
                            // toDays truncates, so day 7 covers any time from 7 up to just under 8
                            // days. With the default stored date of 0 the day count is far larger
                            // than 21, so the long-time alert is never tried and the chain moves
                            // on to the next branches. This branch ignores areAlertsEnabled.
                            if ((days == 7L || days == 14L || days == 21L) &&
                                service.tryShowNotification(1001, Alert.SimpleAlert.LongTimeAlert(days), false, true)
                            ) {
                                securityShown = true
                            } else if (canShowSecurityAlerts() &&
                                (1..7).random(Random) >= 6 &&
                                service.tryShowNotification(
                                    1001,
                                    Alert.SimpleAlert.SecurityIssuesAlert.instance,
                                    false,
                                    false
                                )
                            ) {
                                securityShown = true
                            } else if (canShowSecurityAlerts() &&
                                service.tryShowNotification(
                                    1001,
                                    Alert.SimpleAlert.SecurityAuditAlert.instance,
                                    false,
                                    false
                                )
                            ) {
                                securityShown = true
                            }
                            if (securityShown) {
                                // Only lastShowSecurityDate is stamped here. The day count above
                                // reads lastSecurityOptimizationDate, so a shown security alert
                                // does not reset it.
                                AppPrefs.prefs.edit().putLong("lastShowSecurityDate", Date().time).apply()
                                AppPrefs.prefs.edit().putBoolean("needBoostSecurity", true).apply()
                                Log.d("jdoe", "show any security push")
                            }
                        }
                    }
                }
                // The status notification is rebuilt after every interactive unlock, whether or
                // not an alert posted, so flags set in this pass show up as red rows at once.
                NotificationManagerCompat.from(service).notify(1000, service.buildForegroundNotification())
            }
        }

        /**
         * Does nothing when the service is already running. On Android 12 and later, when the app
         * is not exempt from battery optimizations, the start is deferred to
         * ForegroundStarterBroadcastReceiver through an exact alarm 1 second ahead. Otherwise the
         * service is started straight away.
         */
        fun scheduleServiceRestart(context: Context) {
            // On recent Android versions getRunningServices reports only the caller's own
            // services, which is enough to find this class by name. Any exception counts as not
            // running, and a start is then attempted.
            val isMyServiceRunning = try {
                val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                manager.getRunningServices(Int.MAX_VALUE)
                    .firstOrNull { service ->
                        CleanerNotificationsService::class.java.name == service.service.className
                    } != null
            } catch (e: Exception) {
                false
            }
            if (!isMyServiceRunning) {
                val isAtLeastS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                val isAllowedBackgroundExecution = isIgnoringBatteryOptimizations(CleanerApplication.getInstance())
                if (isAtLeastS && !isAllowedBackgroundExecution) {
                    // The alarm uses wall-clock time with RTC_WAKEUP, so it can wake the device.
                    // Request code 1001 with the same receiver intent gives a matching
                    // PendingIntent on every call, so repeated calls replace the pending alarm
                    // instead of stacking alarms.
                    val restartTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(1L)
                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    val requestCode = 1001
                    val intent =
                        Intent(context, ForegroundStarterBroadcastReceiver::class.java)
                    val flags = PendingIntent.FLAG_IMMUTABLE
                    val pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flags)
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP, restartTime,
                        pendingIntent
                    )
                } else {
                    // startForegroundService requires the service to call startForeground shortly
                    // after starting, which onStartCommand does as its first step after creating
                    // the channels.
                    ContextCompat.startForegroundService(
                        context,
                        Intent(context, CleanerNotificationsService::class.java)
                    )
                }
            }
        }

        /**
         * The target is whatever activity class the application reports as its main one.
         * IntentActionData.writeTo puts the alert data into the intent's extras.
         */
        fun createActivityIntent(
            context: Context,
            data: IntentActionData
        ): Intent {
            val intent =
                Intent(context, CleanerApplication.getInstance().mainActivityClass)
            data.writeTo(intent)
            return intent
        }

        /**
         * tryShowNotification passes the notification id as requestCode, so alerts on 1001 and
         * 1002 get separate PendingIntents. FLAG_IMMUTABLE keeps the receiving side from filling
         * in or changing the intent.
         */
        fun createActivityPendingIntent(
            context: Context,
            requestCode: Int,
            intentActionData: IntentActionData
        ): PendingIntent {
            val flags = PendingIntent.FLAG_IMMUTABLE
            return PendingIntent.getActivity(
                context,
                requestCode,
                createActivityIntent(context, intentActionData),
                flags
            )
        }

        /**
         * Records when the area was last optimized, then announces through the app's broadcast
         * action that the widget alert with this key was handled. The key goes under the
         * package-prefixed extra that stateReceiver reads. A null context sends nothing.
         */
        fun sendOptimizedBroadcast(context: Context?, notificationType: Alert.WidgetAlert) {
            // Only the battery, CPU, memory and security widgets stamp a date here. Any other
            // WidgetAlert only sends the broadcast. The date is written before the null check on
            // context, so it is stored even when nothing is sent.
            when (notificationType) {
                is Alert.WidgetAlert.WidgetBatteryAlert ->
                    AppPrefs.prefs.edit().putLong("lastBatteryOptimizationDate", Date().time).apply()

                is Alert.WidgetAlert.WidgetCpuAlert ->
                    AppPrefs.prefs.edit().putLong("lastCpuOptimizationDate", Date().time).apply()

                is Alert.WidgetAlert.WidgetMemoryAlert ->
                    AppPrefs.prefs.edit().putLong("lastMemoryOptimizationDate", Date().time).apply()

                is Alert.WidgetAlert.WidgetSecurityAlert ->
                    AppPrefs.prefs.edit().putLong("lastSecurityOptimizationDate", Date().time).apply()

                else -> Unit
            }
            // stateReceiver listens for this same action, so a running service clears the matching
            // needBoost flag and rebuilds its status notification when it receives this.
            val intent = Intent(CleanerApplication.getBroadcastAction())
            intent.putExtra(
                CleanerApplication.getInstance().packageName + ".BROADCAST_OPTIMIZED_ACTION_OPTION",
                notificationType.label
            )
            context?.sendBroadcast(intent)
        }

        /**
         * Opens the transparent overlay for a transient alert and logs which one was shown. All
         * four isFrom and isRed flags are false, unlike the local-push data that
         * tryShowNotification builds.
         */
        fun startNotificationActivity(context: Context, type: Alert.TransientAlert) {
            val data =
                IntentActionData(
                    type,
                    isFromPush = false,
                    isLocalPush = false,
                    isServerPush = false,
                    isFromWidget = false,
                    isRedIndicator = false
                )
            data.type = type
            val intent = Intent(context, NotificationActivity::class.java)
            // NEW_TASK is required to start an activity from a service context. MULTIPLE_TASK
            // together with it lets each call open in a new task instead of reusing an existing
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            data.writeTo(intent)
            context.startActivity(intent)
            // The event is logged after startActivity, so an exception from the start skips it.
            // Seven transient subtypes have an event, and any other type opens the screen without
            // logging.
            CleanerApplication.getInstance()
                .run {
                    when (type) {
                        is Alert.TransientAlert.TransientAppAlert.AppBatteryTooFastAlert ->
                            EventLogger.instance.logEvent(
                                AnalyticsEvent.ShowTransparentCenter(
                                    AnalyticsEvent.ShowTransparentCenter.ShowTransparentCenterType.drains_battery
                                )
                            )

                        is ChargingTimeAction ->
                            EventLogger.instance.logEvent(
                                AnalyticsEvent.ShowTransparentBottom(AnalyticsEvent.ShowTransparentBottom.ShowTransparentBottomType.charging_time)
                            )

                        is Alert.TransientAlert.TransientAppAlert.AppInstallAlert ->
                            EventLogger.instance.logEvent(
                                AnalyticsEvent.ShowTransparentCenter(
                                    AnalyticsEvent.ShowTransparentCenter.ShowTransparentCenterType.install_app
                                )
                            )

                        is Alert.TransientAlert.TransientTopAlert.TopJunkFilesAlert ->
                            EventLogger.instance.logEvent(
                                AnalyticsEvent.ShowTransparentTop(AnalyticsEvent.ShowTransparentTop.ShowTransparentTopType.junk_files)
                            )

                        is Alert.TransientAlert.TransientTopAlert.TopLowRamAlert ->
                            EventLogger.instance.logEvent(
                                AnalyticsEvent.ShowTransparentTop(AnalyticsEvent.ShowTransparentTop.ShowTransparentTopType.low_ram_memory)
                            )

                        is Alert.TransientAlert.TransientTopAlert.TopMemoryUsageAlert ->
                            EventLogger.instance.logEvent(
                                AnalyticsEvent.ShowTransparentTop(AnalyticsEvent.ShowTransparentTop.ShowTransparentTopType.memory_usage_report)
                            )

                        is Alert.TransientAlert.TransientAppAlert.AppUninstallAlert ->
                            EventLogger.instance.logEvent(
                                AnalyticsEvent.ShowTransparentCenter(
                                    AnalyticsEvent.ShowTransparentCenter.ShowTransparentCenterType.uninstall_app
                                )
                            )

                        else -> Unit
                    }
                }
        }
    }

    /**
     * Set to true just before scheduleTimer is launched, so later onStartCommand calls do not
     * launch a second timer. onDestroy sets it back to false, so a new start launches the timer
     * again.
     */
    var timerRunning: Boolean = false
    // The one partial wake lock, taken at the first start and released when the service is destroyed.
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Registered in onStartCommand for the app broadcast action, user present, power connected and
     * power disconnected. Anything not matched in the first two branches goes to onPowerChanged.
     */
    var stateReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            when {
                action == Intent.ACTION_USER_PRESENT -> onUserPresent(
                    this@CleanerNotificationsService,
                    intent
                )

                // This branch is the receiving end of sendOptimizedBroadcast. The widget alert is
                // recovered by comparing the string extra with each singleton's label.
                action == CleanerApplication.getBroadcastAction() -> {
                    val stringExtra = intent?.getStringExtra(
                        CleanerApplication.getInstance()
                            .packageName + ".BROADCAST_OPTIMIZED_ACTION_OPTION"
                    )
                    // A missing extra or a label that is none of the four mapped here gives null,
                    // and then no flag is cleared and nothing is rebuilt.
                    val notificationType: Alert.WidgetAlert? = when (stringExtra) {
                        Alert.WidgetAlert.WidgetMemoryAlert.instance.label ->
                            Alert.WidgetAlert.WidgetMemoryAlert.instance

                        Alert.WidgetAlert.WidgetSecurityAlert.instance.label ->
                            Alert.WidgetAlert.WidgetSecurityAlert.instance

                        Alert.WidgetAlert.WidgetBatteryAlert.instance.label ->
                            Alert.WidgetAlert.WidgetBatteryAlert.instance

                        Alert.WidgetAlert.WidgetCpuAlert.instance.label ->
                            Alert.WidgetAlert.WidgetCpuAlert.instance

                        else -> null
                    }
                    if (notificationType != null) {
                        this@CleanerNotificationsService.run {
                            when (notificationType) {
                                is Alert.WidgetAlert.WidgetMemoryAlert -> {
                                    AppPrefs.prefs.edit()
                                        .putBoolean("needBoostMemory", false)
                                        .apply()
                                }

                                is Alert.WidgetAlert.WidgetAntihackAlert -> {
                                    AppPrefs.prefs.edit()
                                        .putBoolean("needBoostAntihack", false)
                                        .apply()
                                }

                                is Alert.WidgetAlert.WidgetSecurityAlert -> {
                                    AppPrefs.prefs.edit()
                                        .putBoolean("needBoostSecurity", false)
                                        .apply()
                                }

                                is Alert.WidgetAlert.WidgetBatteryAlert -> {
                                    AppPrefs.prefs.edit()
                                        .putBoolean("needBoostBattery", false)
                                        .apply()
                                }

                                is Alert.WidgetAlert.WidgetCpuAlert -> {
                                    AppPrefs.prefs.edit()
                                        .putBoolean("needBoostCpu", false)
                                        .apply()
                                }

                                is Alert.WidgetAlert.MainWidgetAlert -> {
                                    AppPrefs.prefs.edit()
                                        .putBoolean("needBoostMain", false)
                                        .apply()
                                }

                                is Alert.WidgetAlert.WidgetGamesAlert -> {
                                    AppPrefs.prefs.edit()
                                        .putBoolean("needBoostGames", false)
                                        .apply()
                                }
                            }
                            // Clearing the flag above turns the row back to normal once the
                            // notification is rebuilt below. The shared alert id 1001 is cancelled
                            // only when the alert on it belongs to the handled group.
                            if (isAlertOfGroupShown(this@CleanerNotificationsService, notificationType.group)) {
                                NotificationManagerCompat
                                    .from(this@CleanerNotificationsService)
                                    .cancel(1001)
                            }
                            NotificationManagerCompat
                                .from(this@CleanerNotificationsService)
                                .notify(1000, buildForegroundNotification())
                        }
                    }
                }

                else -> onPowerChanged(this@CleanerNotificationsService, context, action)
            }
        }
    }

    /**
     * Package events get their own receiver because their filter needs the package data scheme. A
     * filter with a data scheme matches only intents that carry data, so it would not match the
     * plain state broadcasts handled above.
     */
    var packageReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            onPackageChanged(this@CleanerNotificationsService, context, intent)
        }
    }

    /**
     * Binding is not supported, so null is returned to any client that tries to bind.
     */
    override fun onBind(intent: Intent): IBinder? {
        CleanerApplication.getInstance()
        return null
    }

    override fun onCreate() {
        super.onCreate()
        CleanerApplication.getInstance()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering a receiver that was never registered throws, for example when registration
        // failed in onStartCommand. The try block swallows that, and when the first call throws,
        // the second receiver is not unregistered.
        try {
            unregisterReceiver(stateReceiver)
            unregisterReceiver(packageReceiver)
        } catch (ignored: Exception) {
        }
        // Resetting this lets the next onStartCommand launch scheduleTimer again. The wake lock is
        // released once here, matching the single acquire in onStartCommand.
        timerRunning = false
        wakeLock?.release()
        CleanerApplication.getInstance()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The channels are created before startForeground because on Android 8 and later a
        // notification needs an existing channel. The foreground notification uses "1000", and
        // tryShowNotification uses the notification id as the channel id, so 1001 and 1002 post to
        // the channels of the same name.
        createNotificationChannel(this, "1000")
        createNotificationChannel(this, "1002")
        createNotificationChannel(this, "1001")
        createNotificationChannel(this, "1003")
        // Going foreground is the first thing done on each start, which meets the deadline set by
        // ContextCompat.startForegroundService.
        startForeground(1000, buildForegroundNotification())
        // Any exception during filter setup or registration is swallowed, so the service stays in
        // the foreground even if receivers could not be registered.
        try {
            val filter = IntentFilter()
            filter.addAction(CleanerApplication.getBroadcastAction())
            filter.addAction(Intent.ACTION_USER_PRESENT)
            filter.addAction(Intent.ACTION_POWER_CONNECTED)
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED)

            registerReceiver(stateReceiver, filter)
            val packageFilter = IntentFilter()
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            packageFilter.addCategory(Intent.CATEGORY_DEFAULT)
            packageFilter.addDataScheme("package")
            registerReceiver(packageReceiver, packageFilter)
        } catch (ignored: Exception) {
        }
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // The lock is created only when none exists, and it is acquired once with no timeout. It
        // stays held until onDestroy releases it.
        if (wakeLock == null) wakeLock = pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "CleanerNotificationsService::lock"
        ).apply { acquire() }
        if (!timerRunning) {
            timerRunning = true
            // The timer runs on the IO dispatcher in GlobalScope, so its coroutine is not tied to
            // this service's lifecycle.
            GlobalScope.launch(Dispatchers.IO) { scheduleTimer(this@CleanerNotificationsService) }
        }
        CleanerApplication.getInstance()
        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, and this method does not read it.
        return START_STICKY
    }

    /**
     * Swiping the app from recents schedules a restart of this service 1 second later.
     * ELAPSED_REALTIME does not wake the device, so while the device sleeps the restart waits
     * until it wakes.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        val restartServiceIntent = Intent(applicationContext, CleanerNotificationsService::class.java).also {
            it.setPackage(packageName)
        }
        val restartServicePendingIntent =
            PendingIntent.getService(this, 1, restartServiceIntent, PendingIntent.FLAG_IMMUTABLE)
        val alarmService = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmService.set(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + TimeUnit.SECONDS.toMillis(1L),
            restartServicePendingIntent
        )
    }

    /**
     * Builds the silent, ongoing status notification. Each of the four rows picks its icon in the
     * same order: red when its needBoost flag is set, white in dark mode, otherwise the default.
     * The prefs are read on every call, so callers rebuild this after changing a flag and post it
     * again on id 1000.
     */
    fun buildForegroundNotification(): Notification {
        val builder = NotificationCompat.Builder(this, "1000")
        builder.run {
            // The cast throws ClassCastException if the application instance is not CleanerApp.
            val cleanerApplication = CleanerApplication.getInstance() as CleanerApp
            val needBoostMemory = AppPrefs.prefs.getBoolean("needBoostMemory", false)
            val needBoostBattery = AppPrefs.prefs.getBoolean("needBoostBattery", false)
            val needBoostCpu = AppPrefs.prefs.getBoolean("needBoostCpu", false)
            val needBoostSecurity = AppPrefs.prefs.getBoolean("needBoostSecurity", false)
            // Versions before Android 12 get the layout with the 68 suffix, and Android 12 and
            // later get the one with the 48 suffix. The alert layouts in tryShowNotification use
            // the same split.
            val layoutId = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                R.layout.notification_base_widget_68
            else
                R.layout.notification_base_widget_48
            val remoteViews = RemoteViews(cleanerApplication.packageName, layoutId)
            cleanerApplication.bindWidgetRow(
                R.id.cleanCacheText,
                cleanerApplication,
                remoteViews,
                R.id.notificationMemory,
                R.id.cleanCacheIcon,
                if (needBoostMemory)
                    R.drawable.ic_notification_memory_red
                else if (CleanerApplication.isDarkMode())
                    R.drawable.ic_notification_memory_white
                else
                    R.drawable.ic_notification_memory,
                Alert.WidgetAlert.WidgetMemoryAlert.instance,
                needBoostMemory,
            )
            cleanerApplication.bindWidgetRow(
                R.id.batteryCheckText,
                cleanerApplication,
                remoteViews,
                R.id.notificationBattery,
                R.id.batteryCheckIcon,
                if (needBoostBattery)
                    R.drawable.ic_notification_battery_red
                else if (CleanerApplication.isDarkMode())
                    R.drawable.ic_notification_battery_white
                else
                    R.drawable.ic_notification_battery,
                Alert.WidgetAlert.WidgetBatteryAlert.instance,
                needBoostBattery,
            )
            cleanerApplication.bindWidgetRow(
                R.id.cpuCoolingText,
                cleanerApplication,
                remoteViews,
                R.id.notificationCpu,
                R.id.cpuCoolingIcon,
                if (needBoostCpu)
                    R.drawable.ic_notification_cpu_red
                else if (CleanerApplication.isDarkMode())
                    R.drawable.ic_notification_cpu_white
                else
                    R.drawable.ic_notification_cpu,
                Alert.WidgetAlert.WidgetCpuAlert.instance,
                needBoostCpu,
            )
            cleanerApplication.bindWidgetRow(
                R.id.securityCheckText,
                cleanerApplication,
                remoteViews,
                R.id.notificationSecurity,
                R.id.securityCheckIcon,
                if (needBoostSecurity)
                    R.drawable.ic_notification_security_red
                else if (CleanerApplication.isDarkMode())
                    R.drawable.ic_notification_security_white
                else
                    R.drawable.ic_notification_security,
                Alert.WidgetAlert.WidgetSecurityAlert.instance,
                needBoostSecurity,
            )
            setCustomContentView(remoteViews.apply {
                applyNotificationBackground(this, R.id.frame)
            })
            setSmallIcon(cleanerApplication.notificationIcon)
            // All four rows share one group name from AlertGroup.WIDGET. tryShowNotification uses
            // the group of each alert instead.
            setGroup(Alert.AlertGroup.WIDGET.groupName)
            setSilent(true)
            priority = Int.MAX_VALUE
            setOngoing(true)
            decorateNotification(this)
            return build()
        }
    }

    /**
     * Posts an alert and returns true only when it was actually posted. The rules run in this
     * order. The local hour must be 8 through 22, so 22:59 still passes and 23:00 does not. Unless
     * skipScanGap is set, at least 3 hours must have passed since lastFullScanningStepsDate. Unless
     * skipKeyThrottle is set, the same alert key must not have been posted in the last 180 minutes.
     * Once these pass, any SimpleAlert subtype without a branch below throws
     * NoWhenBranchMatchedException.
     */
    fun tryShowNotification(notificationId: Int, notificationType: Alert.SimpleAlert, skipKeyThrottle: Boolean, skipScanGap: Boolean): Boolean {
        Log.d("jdoe", "try show ${notificationType.label}")
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // HOUR_OF_DAY comes from the default time zone, so the window follows the device's local
        // clock.
        if (currentHour in 8..22) {
            // With no stored scan date the default 0 makes the gap huge, so the check passes.
            // Example: a scan finished at 09:30 and an attempt at 12:29 give 2 hours, so the call
            // returns false unless skipScanGap is true.
            val scanGapPassed = skipScanGap || TimeUnit.MILLISECONDS.toHours(Date().time -
                    AppPrefs.prefs.getLong("lastFullScanningStepsDate", 0)) >= 3L

            if (!scanGapPassed) return false
            // The throttle key includes the alert label, so different alerts do not throttle each
            // other, while every call that does not skip the scan gap shares that one gap.
            // Example: a last post at 10:00 and a try at 12:59 give 179 minutes and return false;
            // at 13:00 it passes. The stamp is written as soon as the check passes, before the
            // alert is built and posted.
            if (!skipKeyThrottle) {
                val now = Date().time
                val lastNotificationTimeKey = "LAST_NOTIFICATION_TIME_" + notificationType.label
                val lastNotificationTime = AppPrefs.prefs.getLong(lastNotificationTimeKey, 0L)
                val timeDiff = now - lastNotificationTime
                if (TimeUnit.MILLISECONDS.toMinutes(timeDiff) >= 180L) {
                    AppPrefs.prefs.edit().putLong(lastNotificationTimeKey, now).apply()
                } else {
                    return false
                }
            }
            Log.d("jdoe", "can show ${notificationType.label}")
            // The channel id is the notification id as a string, so id 1001 posts to channel
            // "1001". These are the same strings passed to createNotificationChannel in
            // onStartCommand.
            val builder = NotificationCompat.Builder(this, notificationId.toString())
            builder.run {
                val cleanerApplication = CleanerApplication.getInstance()
                // Each branch below assigns the layout, icon, header, button text and body.
                // Critical, BatteryFull and JunkFiles use their own version-specific layouts, and
                // the rest use the app's notificationLayout. The text and title colors keep their
                // defaults unless a branch overrides them.
                val layoutId: Int
                val iconId: Int?
                val header: String?
                var text = ""
                val buttonTextId: Int?
                var textColorId = R.color.colorBlack
                var titleColorId = R.color.colorRed
                var image: Bitmap? = null
                if (notificationType is Alert.SimpleAlert.LowBatteryAlert) {
                    layoutId = cleanerApplication.notificationLayout()
                    iconId = R.drawable.ic_low_battery
                    header = cleanerApplication.getString(R.string.notification_attention)
                    buttonTextId = R.string.button_optimize
                    text = cleanerApplication.getString(R.string.text_battery_too_low)
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorBlack
                } else if (notificationType is Alert.SimpleAlert.DrainsBatteryAlert) {
                    layoutId = cleanerApplication.notificationLayout()
                    iconId = R.drawable.ic_using_battery
                    header = cleanerApplication.getString(R.string.notification_attention)
                    buttonTextId = R.string.button_optimize
                    text = cleanerApplication.getString(R.string.text_battery_drains_too_fast)
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorBlack
                } else if (notificationType is Alert.SimpleAlert.SecurityIssuesAlert) {
                    layoutId = cleanerApplication.notificationLayout()
                    iconId = R.drawable.ic_notification_security_alert
                    header = cleanerApplication.getString(R.string.notification_security_alert_header)
                    buttonTextId = R.string.button_resolve
                    text = cleanerApplication.getString(R.string.notification_security_alert_body)
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorBlack
                } else if (notificationType is Alert.SimpleAlert.SecurityAuditAlert) {
                    layoutId = cleanerApplication.notificationLayout()
                    iconId = R.drawable.ic_notification_security_audit
                    header = cleanerApplication.getString(R.string.notification_security_audit_header)
                    buttonTextId = R.string.button_check
                    text = cleanerApplication.getString(R.string.notification_security_audit_body)
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorBlack
                } else if (notificationType is Alert.SimpleAlert.DailyBonusAlert) {
                    layoutId = cleanerApplication.notificationLayout()
                    iconId = R.drawable.lucide_gift
                    header = cleanerApplication.getString(R.string.notification_daily_bonus_header)
                    buttonTextId = R.string.button_optimize
                    text = cleanerApplication.getString(R.string.notification_daily_bonus_body)
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorBlack
                } else if (notificationType is Alert.SimpleAlert.LowRamAlert) {
                    layoutId = cleanerApplication.notificationLayout()
                    iconId = R.drawable.ic_broom_green
                    header = null
                    buttonTextId = R.string.button_clean
                    // The level is passed as a format argument with a percent sign added, so a
                    // level of 85 is shown as 85%.
                    text = cleanerApplication.getString(R.string.notification_low_ram_memory, notificationType.level.toString() + '%')
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorTextBlue
                } else if (notificationType is Alert.SimpleAlert.CriticalAlert) {
                    layoutId = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                        R.layout.notification_critical_68
                    else
                        R.layout.notification_critical_48
                    iconId = R.drawable.ic_notification_critical
                    header = cleanerApplication.getString(R.string.notification_critical_header)
                    buttonTextId = R.string.button_fix
                    text = cleanerApplication.getString(R.string.notification_critical_body)
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorBlack
                } else if (notificationType is Alert.SimpleAlert.LowMemoryAlert) {
                    layoutId = cleanerApplication.notificationLayout()
                    iconId = R.drawable.ic_notification_memory_red
                    header = cleanerApplication.getString(R.string.notification_memory_is_running_out)
                    buttonTextId = R.string.button_free_up
                    text = cleanerApplication.getString(R.string.notification_memory_to_low)
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorBlack
                } else if (notificationType is Alert.SimpleAlert.LongTimeAlert) {
                    layoutId = cleanerApplication.notificationLayout()
                    iconId = R.drawable.ic_shield_s
                    header = null
                    buttonTextId = R.string.button_scan
                    text = cleanerApplication.getString(R.string.notification_security_long_time, notificationType.value.toString())
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorTextBlue
                } else if (notificationType is Alert.SimpleAlert.BatteryFullAlert) {
                    layoutId = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                        R.layout.notification_system_battery_fully_charged_68
                    else
                        R.layout.notification_system_battery_fully_charged_48
                    iconId = R.drawable.ic_clock
                    header = notificationType.value.formatTime()
                    buttonTextId = R.string.button_view
                    // The body is just the level with a percent sign, for example 100%.
                    text = "" + notificationType.level + '%'
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorTextBlue
                    titleColorId = R.color.colorTextBlue
                    image = null
                } else if (notificationType is Alert.SimpleAlert.MessengerCacheAlert) {
                    layoutId = cleanerApplication.notificationLayout()
                    iconId = null
                    header = null
                    buttonTextId = R.string.button_clean
                    text = cleanerApplication.getString(R.string.notification_messenger_cache, notificationType.value)
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorTextBlue
                    titleColorId = R.color.colorTextBlue
                    // This is the only branch that supplies a bitmap. Its icon is null, so the
                    // messenger's own icon is the only image the alert shows.
                    image = notificationType.image
                } else if (notificationType is Alert.SimpleAlert.MemoryUsageAlert) {
                    layoutId = cleanerApplication.notificationLayout()
                    iconId = R.drawable.ic_broom_green
                    header = cleanerApplication.getString(
                        R.string.notification_usage_report_body_pattern,
                        getReadableTimePeriod(
                            notificationType.date,
                        )
                    )
                    // MemoryUsage is the only alert with no button text, so the button view is
                    // hidden for it.
                    buttonTextId = null
                    text = cleanerApplication.getString(R.string.notification_usage_report_header)
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorTextBlue
                    titleColorId = R.color.colorTextBlue
                    image = null
                } else if (notificationType is Alert.SimpleAlert.JunkFilesAlert) {
                    layoutId = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                        R.layout.notification_system_new_junk_files_68
                    else
                        R.layout.notification_system_new_junk_files_48
                    iconId = R.drawable.ic_trash_red
                    // The header is the junk byte count formatted by formatSize, and the body is a
                    // fixed string.
                    header = formatSize(notificationType.value, false)
                    buttonTextId = R.string.button_clean
                    text = cleanerApplication.getString(R.string.notification_new_junk_files)
                    textColorId = if (CleanerApplication.isDarkMode()) R.color.colorWhite else R.color.colorTextBlue
                } else {
                    throw NoWhenBranchMatchedException()
                }
                val remoteViews = RemoteViews(cleanerApplication.packageName, layoutId)
                remoteViews.apply {
                    if (header != null) {
                        setTextViewText(
                            R.id.title,
                            header
                        )
                        // The title takes titleColorId, not textColorId. It is red by default and
                        // blue only for alerts that override titleColorId.
                        setTextColor(
                            R.id.title,
                            cleanerApplication.getColor(titleColorId)
                        )
                        setViewVisibility(
                            R.id.title,
                            View.VISIBLE
                        )
                    } else {
                        setViewVisibility(
                            R.id.title,
                            View.GONE
                        )
                    }
                    // The bitmap wins over the icon resource. When both are null, the image view
                    // keeps whatever the layout defines.
                    if (image != null) {
                        setImageViewBitmap(
                            R.id.image,
                            image
                        )
                    } else if (iconId != null) {
                        setImageViewResource(
                            R.id.image,
                            iconId
                        )
                    }
                    if (buttonTextId != null) {
                        setTextViewText(
                            R.id.button,
                            cleanerApplication.getString(buttonTextId)
                        )
                        setViewVisibility(
                            R.id.button,
                            View.VISIBLE
                        )
                    } else {
                        setViewVisibility(
                            R.id.button,
                            View.GONE
                        )
                    }
                    setTextViewText(
                        R.id.body,
                        text
                    )
                    setTextColor(
                        R.id.body,
                        cleanerApplication.getColor(textColorId)
                    )
                    applyNotificationBackground(
                        this,
                        R.id.frame
                    )
                }
                setCustomContentView(remoteViews)
                // The data is marked as a local push, so the activity opened from a tap can tell
                // it came from this notification and not from an overlay or a widget.
                val intentActionData =
                    IntentActionData(
                        notificationType,
                        isFromPush = true,
                        isLocalPush = true,
                        isServerPush = false,
                        isFromWidget = false,
                        isRedIndicator = false
                    )
                // The notification id doubles as the request code, as described at
                // createActivityPendingIntent.
                setContentIntent(
                    createActivityPendingIntent(
                        this@CleanerNotificationsService,
                        notificationId, intentActionData
                    )
                )
                setSmallIcon(cleanerApplication.notificationIcon)
                // Unlike the status notification, an alert can be dismissed and goes away when
                // tapped. Posting again on the same id replaces the earlier alert, so all alerts
                // sent to 1001 share one slot. This is why the receivers check the group before
                // cancelling 1001.
                setOngoing(false)
                setAutoCancel(true)
                priority = Notification.PRIORITY_MAX
                setGroup(notificationType.group.groupName)
                decorateNotification(this)
                NotificationManagerCompat
                    .from(this@CleanerNotificationsService)
                    .notify(notificationId, build())
                CleanerApplication.getInstance()
                // The analytics event is logged only after notify, so it counts posted alerts
                // only. The when expression has a branch for each of the 13 SimpleAlert types
                // handled above.
                EventLogger.instance.logEvent(
                    AnalyticsEvent.ShowLocalPush(
                        when (notificationType) {
                            is Alert.SimpleAlert.BatteryFullAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.battery_fully_charged
                            is Alert.SimpleAlert.CriticalAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.critical
                            is Alert.SimpleAlert.DailyBonusAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.daily_bonus
                            is Alert.SimpleAlert.LowBatteryAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.low_battery
                            is Alert.SimpleAlert.LowRamAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.low_ram_memory
                            is Alert.SimpleAlert.LowMemoryAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.low_memory
                            is Alert.SimpleAlert.MessengerCacheAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.messenger_cache
                            is Alert.SimpleAlert.JunkFilesAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.new_junk_files
                            is Alert.SimpleAlert.SecurityAuditAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.security_audit
                            is Alert.SimpleAlert.SecurityIssuesAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.security_issues
                            is Alert.SimpleAlert.LongTimeAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.security_long_time
                            is Alert.SimpleAlert.DrainsBatteryAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.drains_battery
                            is Alert.SimpleAlert.MemoryUsageAlert -> AnalyticsEvent.ShowLocalPush.ShowLocalPushType.memory_usage_report
                        }
                    )
                )
                return true
            }
        }
        // Calls outside the 8 to 22 hour window return false without reading or writing any
        // preference.
        return false
    }
}
