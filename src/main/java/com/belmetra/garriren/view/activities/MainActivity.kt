/*
 * Hosts the app's navigation host and turns launch intents from notifications and widgets into
 * screen navigation, logging one analytics event per alert kind. onCreate runs its steps in a
 * fixed order: install-referrer handling, layout inflation, banner ad, intent routing on a fresh
 * start, the storage-permission listener, the CleanerNotificationsService.scheduleServiceRestart
 * call, the consent-info request and the notification-permission check. handleIntent reads a
 * parcelable Alert plus flags packed into the intent action, maps the alert to a BoostType and
 * navigates with a ScreenOptions bundle; onNewIntent reuses it without rebuilding the back stack.
 * Storage-permission state drives the permissionAttention view, which onResume hides once access
 * is present.
 */
package com.belmetra.garriren.view.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import app.ads.manager.AdController
import app.ads.manager.AdManager
import app.alert.model.Alert
import app.alert.model.Alert.CategoryAlert
import app.alert.model.Alert.SimpleAlert
import app.alert.model.Alert.TransientAlert.TransientAppAlert
import app.alert.model.Alert.TransientAlert.TransientTopAlert
import app.alert.model.Alert.WidgetAlert
import app.alert.model.ChargingTimeAction
import app.alert.model.IntentActionData
import app.events.EventLogger
import app.events.EventPrefs
import app.events.network.ApiClient
import app.events.network.InstallReferrerReceiver
import app.events.network.ReferrerCallback
import app.events.network.ReferrerClientHolder
import app.ads.AnalyticsEvent.LaunchByLocalPush
import app.ads.AnalyticsEvent.LaunchByServerPush
import app.ads.AnalyticsEvent.LaunchByServerPush.ServerPushType
import app.ads.AnalyticsEvent.LaunchByTransparentBottom
import app.ads.AnalyticsEvent.LaunchByTransparentCenter
import app.ads.AnalyticsEvent.LaunchByTransparentTop
import app.ads.AnalyticsEvent.LaunchByWidget
import app.ads.AnalyticsEvent.LaunchNeedOptimizationWidget
import app.binding.MainBinding
import app.ui.screen.BoostType
import app.ui.screen.ScreenOptions
import com.android.installreferrer.api.InstallReferrerClient
import com.apphud.sdk.Apphud
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.ironsource.mediationsdk.IronSource
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import common.extensions.onConsentFormLoaded
import common.extensions.onConsentInfoUpdated
import common.extensions.createAppDialog
import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService
import net.garriren.androidapp.R

/**
 * Supplies the consentForm property and the getConsentInfo and loadConsentForm overrides that
 * AdController declares, so ad code can reach consent state through this activity.
 */
class MainActivity : AppCompatActivity(), AdController {
    /**
     * Assigned in onCreate before setContentView; hidePermissionAttention, showPermissionAttention
     * and showMainBackground all read it, so calling them earlier throws
     * UninitializedPropertyAccessException unless, as in showMainBackground, the access is
     * wrapped.
     */
    private lateinit var binding: MainBinding

    /**
     * Assigned in onCreate from UserMessagingPlatform; getConsentInfo returns it directly, so it
     * must not be read before onCreate has run.
     */
    lateinit var consentInformation: ConsentInformation

    /**
     * Lateinit override of the AdController property; reading it before anything has assigned it
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var consentForm: ConsentForm

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the activity reaches STARTED, as the Activity Result API requires. onCreate launches it only
     * on Android 13 and later, when notifications are off, the permission is not held and no
     * rationale is due.
     */
    val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    companion object {
        /**
         * Declared as a MainActivity extension inside the companion, so code running in this
         * class, such as the Dexter listener, calls it without a qualifier. It is shown only after
         * Dexter reports a permanent denial, when the system dialog will no longer appear, and its
         * action button hands off to openStorageSettings.
         */
        fun MainActivity.showStoragePermissionDialog() {
            createAppDialog(
                getString(R.string.notification_warning),
                getString(R.string.notification_get_memory_message),
                getString(R.string.button_cancel),
                getString(R.string.button_open_settings),
                { openStorageSettings(this) },
                helpText = getString(R.string.notification_get_memory_help),
                cancelable = true,
                dismissOnAction = false
            ).show()
        }

        /**
         * Builds a new two-entry list on each call; checkPermissions compares its granted count
         * against this size, so adding an entry here also raises what counts as fully granted
         * there.
         */
        fun storagePermissions(): List<String> {
            return listOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

        /**
         * Run from onCreate's notification check when notifications are enabled or
         * POST_NOTIFICATIONS is already held.
         */
        fun onGrantAction(activity: MainActivity) {
        }

        /**
         * Run from onCreate when notifications are off and either a rationale is due on Android 13
         * and later or the device is below Android 13, where there is no runtime permission to
         * request.
         */
        fun onDeniedAction(activity: MainActivity) {
        }

        fun openStorageSettings(activity: MainActivity) {
            // On Android 11 (R) and later this opens the all-files-access screen, otherwise the
            // app details screen; both actions take a package URI that names this app.
            activity.startActivityForResult(
                Intent(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                    else
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                ).apply {
                    // Inside apply the receiver is the Intent, so javaClass.simpleName is the
                    // Intent class's simple name and becomes the URI fragment; the scheme-specific
                    // part is packageName, giving package:<packageName>#Intent.
                    data = Uri.fromParts("package", activity.packageName, javaClass.simpleName)
                },
                8712
            )
        }
    }

    /**
     * Does nothing for users whom Apphud reports as subscribed. Otherwise it writes
     * canForceStartBoostUp into the caller's own ScreenOptions object, mutating it, and opens the
     * subscription screen under the same BUNDLE_SCREEN_OPTIONS key that handleIntent uses.
     * bundleOf accepts the object only if it is Parcelable or Serializable, and throws
     * IllegalArgumentException otherwise.
     */
    fun openSubscription(screenOptions: ScreenOptions, canForceStartBoostUp: Boolean = false) {
        if (Apphud.hasActiveSubscription().not()) {
            screenOptions.canForceStartBoostUp = canForceStartBoostUp
            findNavController(R.id.navHostFragment)
                .navigate(
                    R.id.subscriptionFragment,
                    bundleOf(
                        "BUNDLE_SCREEN_OPTIONS" to screenOptions,
                    )
                )
        }
    }

    /**
     * Returns the lateinit field as is, so a call before onCreate throws instead of returning
     * null.
     */
    override fun getConsentInfo(): ConsentInformation = consentInformation

    fun showMainBackground() {
        // Every exception is swallowed, not only the uninitialized-binding case, and visibility
        // then stays unchanged.
        try {
            binding.mainBackground.visibility = View.VISIBLE
        } catch (e: Exception) {
            // The binding may not be initialized yet.
        }
    }

    override fun loadConsentForm(act: Activity) {
        // Loads the form for the activity passed in, which need not be this one; on success the
        // form goes to onConsentFormLoaded together with that activity, and the failure callback
        // takes no action.
        UserMessagingPlatform.loadConsentForm(
            act,
            { onConsentFormLoaded(act, it) },
            { }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored referrer decides which of two paths runs: fetch it from the install referrer
        // service, or report the saved value.
        val referrer = EventPrefs.getUtmMedium(this)

        // A null or empty stored value starts an InstallReferrerClient connection; any non-empty
        // value skips the connection and goes to the one-time click report below.
        if (referrer.isNullOrEmpty()) {
            val client =
                InstallReferrerClient.newBuilder(this).build().also {
                    // The client is published in ReferrerClientHolder before startConnection, so
                    // it can be reached from outside this method once the connection callback
                    // fires.
                    ReferrerClientHolder.referrerClient = it
                }

            // startConnection returns at once; InstallReferrerReceiver gets the setup result
            // later, while onCreate carries on with the layout.
            client.startConnection(
                InstallReferrerReceiver(this),
            )
        } else {
            if (referrer.isNotEmpty()) {
                // Reads the flag straight from the events-module-settings file with a default of
                // true, so a launch where the key was never written sends the click.
                getSharedPreferences("events-module-settings", Context.MODE_PRIVATE)
                    .getBoolean("SP_CAN_LOG_SESSION_START", true).let {
                        if (it) {
                            // The flag is cleared before the request is enqueued rather than on
                            // success, so the request's outcome has no effect on it.
                            EventPrefs.setCanLogSessionStart(this, false)
                            // trackClick sends the stored referrer; ReferrerCallback receives the
                            // asynchronous result.
                            ApiClient.getApiService()
                                .trackClick(
                                    referrer
                                )
                                .enqueue(
                                    ReferrerCallback(this)
                                )
                        }
                    }
            }
        }

        // Inflation follows the referrer work and must precede every step below that touches
        // binding or the navigation host.
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for the statusBarColor assignment on the
        // next line to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.statusBarColor)

        val ads =
            AdManager.getInstance().prepareInterstitial(
                this,
            )

        // The banner is placed into adContainerView, so this call must follow setContentView.
        ads.showBanner(this, binding.adContainerView, null)

        // handleIntent navigates through navHostFragment, so it must run after setContentView has
        // put that host in place. A re-created activity already has the intent's screens restored.
        if (savedInstanceState == null) handleIntent(intent, true)

        // Tapping the attention view asks for both storage permissions at once through Dexter.
        binding.permissionAttention.setOnClickListener {
            Dexter.withContext(this)
                .withPermissions(
                    storagePermissions(),
                )
                .withListener(
                    object : MultiplePermissionsListener {
                        override fun onPermissionRationaleShouldBeShown(
                            permissions: MutableList<PermissionRequest>?,
                            token: PermissionToken?
                        ) {
                            // Continuing the token makes Dexter show the system dialog right away
                            // instead of stopping for an in-app rationale.
                            token?.continuePermissionRequest()
                        }

                        // A denial that is not permanent leaves the view visible and shows nothing
                        // else, so the user can tap it again.
                        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                            if (report.areAllPermissionsGranted()) {
                                hidePermissionAttention()
                            } else {
                                if (report.isAnyPermissionPermanentlyDenied) {
                                    showStoragePermissionDialog()
                                }
                            }
                        }
                    },
                )
                .check()
        }

        // Runs on every onCreate, including re-creation after a configuration change, not only on
        // a fresh start.
        CleanerNotificationsService.scheduleServiceRestart(
            this
        )

        // setTagForUnderAgeOfConsent(false) marks the user as not under the age of consent for
        // this request.
        val consentRequestParams =
            ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build()

        consentInformation =
            UserMessagingPlatform
                .getConsentInformation(this)
                .also {
                    // The update is asynchronous; onConsentInfoUpdated runs with this activity on
                    // success, and the failure callback takes no action.
                    it.requestConsentInfoUpdate(
                        this,
                        consentRequestParams,
                        { onConsentInfoUpdated(this) },
                        { }
                    )
                }

        // Notifications need a runtime permission from Android 13 on.
        val onGrant = { onGrantAction(this) }
        val onDenied = { onDeniedAction(this) }
        // Checks run in this order: notifications already enabled runs onGrant on any Android
        // version; otherwise Android 13 and later decide by permission and rationale, and older
        // versions run onDenied, since there is no runtime permission to request.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            onGrant.invoke()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Notifications can be off while POST_NOTIFICATIONS is still held; that case also runs
            // onGrant.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                onGrant.invoke()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                onDenied.invoke()
            } else {
                // Reached on a first request, or when the system no longer offers a rationale; the
                // launcher's result callback takes no action.
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            onDenied.invoke()
        }
    }

    /**
     * Called with rebuildStack true from onCreate on a fresh start and false from onNewIntent. It
     * returns without navigating when the intent has no NOTIFICATION_TYPE Alert extra, has a null
     * action, or carries an alert that maps to no screen.
     */
    fun handleIntent(
        intent: Intent?,
        rebuildStack: Boolean,
    ) {
        val alert =
            intent?.extras?.getParcelable<Alert>("NOTIFICATION_TYPE")?.let {
                // The action string doubles as a flag list joined by percent signs; with no action
                // the whole chain yields null and the method returns.
                val typeString = intent.action
                if (typeString == null) {
                    null
                } else {
                    // Example: the action IS_FROM_PUSH%IS_SERVER_PUSH splits into two tokens,
                    // setting fromPush and serverPush and leaving the other three false. contains
                    // compares whole tokens, so IS_FROM_PUSH_X would not count, and an action with
                    // none of the tokens still yields data with every flag false.
                    typeString.split("%")
                }?.let { types ->
                    val fromPush = types.contains("IS_FROM_PUSH")
                    val localPush = types.contains("IS_LOCAL_PUSH")
                    val serverPush = types.contains("IS_SERVER_PUSH")
                    val fromWidget = types.contains("IS_FROM_WIDGET")
                    val isRedIndicator = types.contains("IS_RED_INDICATOR")
                    IntentActionData(
                        it,
                        fromPush,
                        localPush,
                        serverPush,
                        fromWidget,
                        isRedIndicator
                    )
                }
            } ?: return

        // Positions follow IntentActionData's component order, which must match the order in which
        // the values were passed above; all five flags are Booleans, so a mismatch would still
        // compile.
        val (alertType, fromPush, isLocal, isServer, isFromWidget, redIndicator) = alert

        // Only the critical and daily-bonus branches set this, to 4; every other alert leaves it
        // null, and ScreenOptions then gets a null minBoostsCount.
        var boostCount: Int? = null

        // Each branch logs exactly one analytics event before yielding its BoostType, so alerts
        // that yield null are still logged even though no navigation follows. The specific
        // WidgetAlert subtypes must come before the catch-all is WidgetAlert branch, because when
        // takes the first match. With no else, this expression compiles only while every Alert
        // subtype is covered, so a new subtype needs its own branch.
        val boost =
            when (alertType) {
                is SimpleAlert.BatteryFullAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.battery_fully_charged,
                            ),
                    )
                    BoostType.BATTERY
                }
                is SimpleAlert.CriticalAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.critical,
                            ),
                    )
                    boostCount = 4
                    BoostType.BOOST_UP
                }
                is SimpleAlert.DailyBonusAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.daily_bonus,
                            ),
                    )
                    boostCount = 4
                    BoostType.BOOST_UP
                }
                is SimpleAlert.DrainsBatteryAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.drains_battery,
                            ),
                    )
                    BoostType.BOOST_UP
                }
                is SimpleAlert.MemoryUsageAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.memory_usage_report,
                            ),
                    )
                    BoostType.BOOST_UP
                }
                is SimpleAlert.LowBatteryAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.low_battery,
                            ),
                    )
                    BoostType.BATTERY
                }
                is SimpleAlert.LowMemoryAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.low_memory,
                            ),
                    )
                    BoostType.MEMORY
                }
                is SimpleAlert.LowRamAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.low_ram_memory,
                            ),
                    )
                    BoostType.CPU
                }
                is SimpleAlert.MessengerCacheAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.messenger_cache,
                            ),
                    )
                    BoostType.MEMORY
                }
                is SimpleAlert.JunkFilesAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.new_junk_files,
                            ),
                    )
                    BoostType.MEMORY
                }
                is SimpleAlert.SecurityAuditAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.security_audit,
                            ),
                    )
                    BoostType.SECURITY
                }
                is SimpleAlert.SecurityIssuesAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.security_issues,
                            ),
                    )
                    BoostType.SECURITY
                }
                is SimpleAlert.LongTimeAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByLocalPush(
                                type = LaunchByLocalPush.LocalPushType.security_long_time,
                            ),
                    )
                    BoostType.SECURITY
                }
                is CategoryAlert.BatteryCategoryAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByServerPush(
                                ServerPushType.battery,
                            ),
                    )
                    BoostType.BATTERY
                }
                is CategoryAlert.CpuCategoryAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByServerPush(
                                ServerPushType.cpu,
                            ),
                    )
                    BoostType.CPU
                }
                is CategoryAlert.MemoryCategoryAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByServerPush(
                                ServerPushType.memory,
                            ),
                    )
                    BoostType.MEMORY
                }
                is CategoryAlert.SecurityCategoryAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByServerPush(
                                ServerPushType.security,
                            ),
                    )
                    BoostType.SECURITY
                }
                is CategoryAlert.MainCategoryAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByServerPush(
                                ServerPushType.main,
                            ),
                    )
                    // The main-category server push is logged but yields null, so handleIntent
                    // exits before touching navigation, even when rebuildStack is true.
                    null
                }
                is TransientAppAlert.AppInstallAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByTransparentCenter(
                                type =
                                    LaunchByTransparentCenter.TransparentCenterType
                                        .install_app,
                            ),
                    )
                    BoostType.MEMORY
                }
                is TransientAppAlert.AppUninstallAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByTransparentCenter(
                                type =
                                    LaunchByTransparentCenter.TransparentCenterType
                                        .uninstall_app,
                            ),
                    )
                    BoostType.MEMORY
                }
                is TransientAppAlert.AppBatteryTooFastAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByTransparentCenter(
                                type =
                                    LaunchByTransparentCenter.TransparentCenterType
                                        .drains_battery,
                            ),
                    )
                    BoostType.BOOST_UP
                }
                is TransientTopAlert.TopMemoryUsageAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByTransparentTop(
                                LaunchByTransparentTop.TransparentTopType
                                    .memory_usage_report,
                            ),
                    )
                    BoostType.BOOST_UP
                }
                is TransientTopAlert.TopJunkFilesAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByTransparentTop(
                                LaunchByTransparentTop.TransparentTopType.junk_files,
                            ),
                    )
                    BoostType.MEMORY
                }
                is TransientTopAlert.TopLowRamAlert -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByTransparentTop(
                                type =
                                    LaunchByTransparentTop.TransparentTopType
                                        .low_ram_memory,
                            ),
                    )
                    BoostType.CPU
                }
                is ChargingTimeAction -> {
                    EventLogger.logEvent(
                        event =
                            LaunchByTransparentBottom(
                                type =
                                    LaunchByTransparentBottom.TransparentBottomType.charging_time,
                            ),
                    )
                    BoostType.BATTERY
                }
                is WidgetAlert.WidgetBatteryAlert -> {
                    // For widget alerts the redIndicator flag from the action only chooses which
                    // event is logged; the BoostType is the same either way.
                    if (redIndicator) {
                        EventLogger.logEvent(
                            event =
                                LaunchNeedOptimizationWidget(
                                    type =
                                        LaunchNeedOptimizationWidget.OptimizationWidgetType
                                            .battery,
                                ),
                        )
                    } else {
                        EventLogger.logEvent(
                            event =
                                LaunchByWidget(
                                    type =
                                        LaunchByWidget.WidgetOptimizationType.battery,
                                ),
                        )
                    }
                    BoostType.BATTERY
                }
                is WidgetAlert.WidgetCpuAlert -> {
                    if (redIndicator) {
                        EventLogger.logEvent(
                            event =
                                LaunchNeedOptimizationWidget(
                                    type =
                                        LaunchNeedOptimizationWidget.OptimizationWidgetType.cpu,
                                ),
                        )
                    } else {
                        EventLogger.logEvent(
                            event =
                                LaunchByWidget(
                                    type =
                                        LaunchByWidget.WidgetOptimizationType.cpu,
                                ),
                        )
                    }
                    BoostType.CPU
                }
                is WidgetAlert.WidgetMemoryAlert -> {
                    if (redIndicator) {
                        EventLogger.logEvent(
                            event =
                                LaunchNeedOptimizationWidget(
                                    type =
                                        LaunchNeedOptimizationWidget.OptimizationWidgetType
                                            .memory,
                                ),
                        )
                    } else {
                        EventLogger.logEvent(
                            event =
                                LaunchByWidget(
                                    type =
                                        LaunchByWidget.WidgetOptimizationType.memory,
                                ),
                        )
                    }
                    BoostType.MEMORY
                }
                is WidgetAlert.WidgetSecurityAlert -> {
                    if (redIndicator) {
                        EventLogger.logEvent(
                            event =
                                LaunchNeedOptimizationWidget(
                                    type =
                                        LaunchNeedOptimizationWidget.OptimizationWidgetType.security,
                                ),
                        )
                    } else {
                        EventLogger.logEvent(
                            event =
                                LaunchByWidget(
                                    type =
                                        LaunchByWidget.WidgetOptimizationType.security,
                                ),
                        )
                    }

                    BoostType.SECURITY
                }
                // The remaining widget alerts open no screen.
                is WidgetAlert -> null
            } ?: return

        // Popping preloadingFragment inclusively removes it and everything above it; mainFragment
        // is then pushed, so the target screen sits on top of main and back returns there. If
        // preloadingFragment is not on the stack, popBackStack returns false and removes nothing.
        if (rebuildStack) {
            findNavController(
                R.id.navHostFragment,
            )
                .popBackStack(R.id.preloadingFragment, true)
            findNavController(
                R.id.navHostFragment,
            )
                .navigate(R.id.mainFragment, null)
        }

        // The list holds exactly one entry. resolveNextScreen picks the destination from it, and
        // the same list goes into ScreenOptions.
        val boosts = mutableListOf(boost)

        // Runs after the optional rebuild; from onNewIntent the screen is pushed over whatever is
        // showing. with(BoostType) puts BoostType's companion members in scope so
        // resolveNextScreen can be called. Example: a critical alert gives boosts [BOOST_UP],
        // minBoostsCount 4 and the flags parsed from the action.
        findNavController(
            R.id.navHostFragment,
        )
            .navigate(
                with(BoostType) { boosts.resolveNextScreen(null) },
                bundleOf(
                    "BUNDLE_SCREEN_OPTIONS" to
                        ScreenOptions(
                            false,
                            isFromPush = fromPush,
                            isLocalPush = isLocal,
                            isServerPush = isServer,
                            isFromWidget = isFromWidget,
                            isRedIndicator = redIndicator,
                            minBoostsCount = boostCount,
                            boosts = boosts,
                        ),
                ),
            )
    }

    /**
     * Intents delivered to the running instance go through handleIntent without rebuilding the
     * back stack.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(
            intent,
            false,
        )
    }

    override fun onPause() {
        super.onPause()
        // Paired with the IronSource.onResume call in onResume, so the SDK sees every pause and
        // resume this activity goes through.
        IronSource.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        IronSource.onResume(this)
        // Only hides the view: a missing permission leaves its visibility as it was, and nothing
        // here shows it again.
        if (!checkPermissions()) return
        hidePermissionAttention()
    }

    /**
     * On Android 11 and later, all-files access returns true at once; without it, or on older
     * versions, both legacy permissions must be granted. Example: READ granted and WRITE denied
     * gives a count of 1 against a size of 2, so the result is false.
     */
    private fun checkPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            return true
        }
        var granted = 0
        storagePermissions().forEach {
            if (ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED) {
                granted++
            }
        }
        return granted == storagePermissions().size
    }

    fun hidePermissionAttention() {
        binding.permissionAttention.visibility = View.GONE
    }

    /**
     * Counterpart to hidePermissionAttention; both read binding, so neither may run before
     * onCreate has set it.
     */
    fun showPermissionAttention() {
        binding.permissionAttention.visibility = View.VISIBLE
    }
}
