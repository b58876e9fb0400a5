/*
 * Adapts app-level checks and analytics to the plain function types the ad manager takes as
 * callbacks, so the manager never touches the application class itself. The two classes keep only
 * the application reference and delegate to its companion extensions. The objects hold no state
 * and read AdSettings or log through EventLogger only at the moment they run.
 */
package app.ads

import app.ads.manager.AdManager
import app.ads.manager.AdState
import app.cleaner.util.AdSettings
import app.events.EventLogger
import com.belmetra.garriren.CleanerApp

/**
 * Ads may be shown only while no subscription is active.
 */
class AdmobValidatorRef(private val app: CleanerApp) : () -> Boolean {
    /**
     * Re-evaluated on every invoke rather than cached, so the answer follows whatever
     * isNotSubscribed reports at that moment.
     */
    override fun invoke(): Boolean = with(CleanerApp.Companion) { app.isNotSubscribed() }
}

/**
 * Turns every ad state into analytics.
 */
class AdmobEventLoggerRef(private val app: CleanerApp) : (AdState) -> Unit {
    override fun invoke(state: AdState) = with(CleanerApp.Companion) { app.handleAdEvent(state) }
}

/**
 * Runs once the ads SDK has initialized; nothing more to do then.
 */
object AdmobEventIgnoreLambda : (AdManager) -> Unit {
    override fun invoke(manager: AdManager) = Unit
}

/**
 * Runs after the remote config fetch, successful or not: the next interstitial load uses the
 * unit now held by AdSettings.
 */
object InterstitialUnitUpdate : () -> Unit {
    override fun invoke() {
        AdManager.getInstance().setInterstitialUnit(AdSettings.interstitialAdUnitId, false)
    }
}

/**
 * Reports the connectivity check that follows a failed interstitial load.
 */
object HasConnectionLambda : (Boolean) -> Unit {
    override fun invoke(hasConnection: Boolean) {
        EventLogger.instance.logEvent(AnalyticsEvent.AdsInter(AnalyticsEvent.AdsInter.InterAdsEvent.has_connection, hasConnection))
    }
}
