/*
 * Sets up the whole app process. It first publishes the application and its context through static
 * fields. Then, in the main process only, it starts analytics, attribution, ads, remote config and
 * subscriptions, and finally observes the process lifecycle. The lifecycle callback keeps the
 * latest process-wide event, which isInBackground and areAlertsEnabled read to tell whether the
 * app is in front of the user. The companion helpers depend on onCreate having run first.
 */
package io.github.galmelia.cleaner.notifications

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.apphud.sdk.Apphud
import com.google.firebase.analytics.FirebaseAnalytics
import com.belmetra.garriren.CleanerApp
import com.tenjin.android.TenjinSDK
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import app.ads.AdmobEventIgnoreLambda
import app.ads.AdmobEventLoggerRef
import app.ads.AdmobValidatorRef
import app.ads.InterstitialUnitUpdate
import app.cleaner.util.AdSettings
import app.ads.manager.AdManager
import app.events.EventLogger
import net.garriren.androidapp.R

abstract class CleanerApplication : Application(), LifecycleEventObserver {

    abstract val mainActivityClass: Class<*>
    abstract val appTitle: String
    abstract val notificationLightColor: Int
    abstract val notificationIcon: Int
    abstract val fcmDefaultButtonText: Int
    abstract val notificationColor: Int
    abstract val memoryCacheIcon: Int
    abstract val memoryCacheTitle: Int
    abstract val downloadedFilesIcon: Int
    abstract val downloadedFilesTitle: Int
    abstract val largeFilesIcon: Int
    abstract val largeFilesTitle: Int
    abstract val apkFilesIcon: Int
    abstract val apkFilesTitle: Int
    abstract fun notificationLayout(): Int

    override fun onCreate() {
        super.onCreate()
        // Set first so the companion accessors work in every process, including secondary ones
        // that return early below.
        instance = this
        appContext = applicationContext
        // Only the main process initializes the SDKs
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !packageName.equals(Application.getProcessName())) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
            return
        }
        val app = this as CleanerApp
        FirebaseApp.initializeApp(app)
        val yandexMetricaConfig: YandexMetricaConfig =
            YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY")
                .build()
        YandexMetrica.activate(app, yandexMetricaConfig)
        YandexMetrica.enableActivityAutoTracking(app)
        EventLogger.yandexEnabled = true
        EventLogger.firebaseAnalytics = FirebaseAnalytics.getInstance(app)
        EventLogger.firebaseEnabled = true
        // getInstance may return null, and the safe calls then skip store selection and connect.
        val tenjinConnectSDK: TenjinSDK? =
            TenjinSDK.getInstance(app, "YOUR_TENJIN_API_KEY")
        EventLogger.tenjinSdk = tenjinConnectSDK
        tenjinConnectSDK?.setAppStore(TenjinSDK.AppStoreType.googleplay)
        tenjinConnectSDK?.connect()
        EventLogger.tenjinEnabled = true

        // Each call returns the object the next one runs on, so loads are requested in order:
        // interstitial, banner, native.
        AdManager.getInstance()
            .initialize(app, AdmobValidatorRef(app), AdmobEventLoggerRef(app), AdmobEventIgnoreLambda)
            .loadInterstitial(AdSettings.interstitialAdUnitId, false)
            .loadBanner("YOUR_BANNER_AD_UNIT_ID", false)
            .loadNative("YOUR_NATIVE_AD_UNIT_ID", false)

        // Fetches are allowed at most once per 60 seconds and may wait up to 3600 seconds.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(3600)
                .setMinimumFetchIntervalInSeconds(60)
                .build()
        )
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // Runs on success and failure alike; CleanerApp receives the task to check the outcome.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            CleanerApp.onRemoteConfigFetched(remoteConfig, InterstitialUnitUpdate, task)
        }
        Apphud.start(app, "YOUR_APPHUD_API_KEY")
        Apphud.setListener(app)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Starts as ON_STOP, so the app counts as backgrounded until the first ON_RESUME arrives.
     */
    private var lifecycleEvent = Lifecycle.Event.ON_STOP

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Registration replays the catch-up events, then each later process-wide event overwrites
        // this field; only the latest is kept.
        lifecycleEvent = event
    }

    fun isInBackground(): Boolean {
        // Any other event counts as background, e.g. ON_START before resume or ON_PAUSE after it.
        return lifecycleEvent != Lifecycle.Event.ON_RESUME
    }

    fun areAlertsEnabled(): Boolean = isInBackground()

    companion object {
        @JvmStatic
        lateinit var appContext: Context
            private set

        @JvmStatic
        lateinit var instance: CleanerApplication
            private set

        // Renamed on the JVM because the @JvmStatic instance property already generates a static
        // getInstance(), which would clash with this function.
        @JvmName("getApplicationInstance")
        fun getInstance(): CleanerApplication = instance

        @JvmStatic
        fun getBroadcastAction(): String {
                // Built on each call, e.g. package "com.example" gives
                // "com.example.BROADCAST_OPTIMIZED_ACTION".
                return instance.packageName + ".BROADCAST_OPTIMIZED_ACTION"
            }

        // Re-evaluated on each access; true for API levels below 31.
        @JvmStatic
        val isBelowAndroid12: Boolean
            get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

        // Only the night bits count, so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both give
        // false.
        @JvmStatic
        fun isDarkMode(): Boolean =
            (appContext.resources.configuration.uiMode
                    and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
}
