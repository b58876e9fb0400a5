/*
 * Loads and shows one AdMob interstitial at a time, retrying failed loads on a timer and reporting
 * each step through the logger. load caches an ad in interstitialAd, and loadInProgress makes
 * overlapping calls return early. show displays the cached ad or, when asked to, loads first and
 * shows it from the load callback. Each loaded ad gets a FullScreenListener that clears the cache
 * once the ad is shown and reloads after a dismissal or a show failure. Paid events are summed
 * into the admob_settings preferences.
 */
package app.ads.interstitial

import android.app.Activity
import android.content.Context
import androidx.core.content.edit
import app.ads.manager.AdState
import app.util.toAmount
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

internal class AdMobInterstitial(
    val unitId: String,
    private val maxRetryCount: Int,
    private val retryDelaySeconds: Float,
    val logger: (AdState) -> Unit
) : InterstitialController {

    /**
     * Starts as the constructor unitId; setUnitId changes it, and the change takes effect from the
     * next load request.
     */
    private var currentUnitId: String = unitId
    var interstitialAd: InterstitialAd? = null
    /**
     * True from the start of load until either SDK callback arrives; while a retry waits on the
     * timer it is false.
     */
    private var loadInProgress = false
    /**
     * Counts consecutive failures and is reset to 0 on success or once maxRetryCount retries are
     * used up.
     */
    private var retryCount = 0
    private var onAdDismissedCallback: (() -> Unit)? = null
    /**
     * Set only by show when it must load first. It runs once with the load result, after a success
     * or after the final retry fails, and is then cleared.
     */
    private var onAdLoadedCallback: ((Boolean) -> Unit)? = null
    var placementName: String? = null
    var isFirstLaunch: Boolean = false
    // One timer thread, created at the first retry, runs every retry of this controller.
    private val retryTimer by lazy { Timer() }
    private var loadStartTime: Long = 0

    override fun setUnitId(unitId: String) {
        currentUnitId = unitId
    }

    override fun load(activity: Activity) {
        if (loadInProgress) {
            return
        }
        loadInProgress = true

        logger(AdState.ShowEvent.Loading)

        loadStartTime = Date().time

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(activity, currentUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                logger(AdState.ShowEvent.LoadFailed(error.message))
                loadInProgress = false
                interstitialAd = null
                // With retryDelaySeconds 2.5, the first retry waits (1 * 2.5).toLong() = 2 s and
                // the second waits 5 s, because the fraction is dropped before the conversion to
                // milliseconds.
                if (retryCount < maxRetryCount) {
                    retryCount++
                    // The delay before the next attempt grows with each failed attempt
                    retryTimer.schedule(RetryTask(activity, this@AdMobInterstitial), TimeUnit.SECONDS.toMillis((retryCount * retryDelaySeconds).toLong()))
                } else {
                    // Retries are exhausted here. The counter is reset so a later load gets its
                    // full retry budget again, and a show waiting on this load is told that it
                    // failed.
                    retryCount = 0
                    onAdLoadedCallback?.invoke(false)
                    onAdLoadedCallback = null
                }
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                logger(AdState.ShowEvent.Loaded)
                val loadSeconds = TimeUnit.MILLISECONDS.toSeconds(Date().time - loadStartTime)
                logger(AdState.Waiting.Timed(loadSeconds))
                loadInProgress = false
                retryCount = 0
                this@AdMobInterstitial.interstitialAd = interstitialAd
                interstitialAd.onPaidEventListener = OnPaidEventListener { adValue ->
                    trackAdValue(activity, this@AdMobInterstitial, adValue)
                }
                this@AdMobInterstitial.interstitialAd?.fullScreenContentCallback = FullScreenListener(this@AdMobInterstitial, activity)
                onAdLoadedCallback?.invoke(true)
                onAdLoadedCallback = null
            }
        })
    }

    override val isReady: Boolean
        get() = interstitialAd != null

    override fun show(
        activity: Activity,
        loadIfNotReady: Boolean,
        placement: String?,
        isFirstLaunch: Boolean,
        dismissCallback: () -> Unit
    ) {
        // The dismiss callback is stored before any branch, so the ad closing, a failed show or a
        // missing ad can each end by running it. A second show before then replaces it.
        this.onAdDismissedCallback = dismissCallback
        this.placementName = placement
        this.isFirstLaunch = isFirstLaunch
        logger(AdState.ShowEvent.ShowRequested(placement))

        if (loadIfNotReady && !isReady) {
            // If a load is already running, load(activity) below returns early and this callback
            // waits for that load's result instead.
            onAdLoadedCallback = { isLoaded ->
                val ad =
                    interstitialAd
                if (isLoaded && ad != null) {
                    ad.show(activity)
                } else {
                    invokeOnAdDismissedCallback()
                }
            }
            load(activity)
        } else {
            val ad = interstitialAd
            when {
                ad != null -> ad.show(activity)
                ad == null -> {
                    logger(
                        AdState.ShowEvent.NotShown(
                            currentUnitId,
                            placementName,
                            AdState.ShowEvent.NotShown.FailureReason.ads_not_cached,
                            loadInProgress
                        )
                    )
                    load(activity)
                    invokeOnAdDismissedCallback()
                }
                else -> {
                    logger(
                        AdState.ShowEvent.NotShown(
                            currentUnitId,
                            placementName,
                            AdState.ShowEvent.NotShown.FailureReason.unknown,
                            loadInProgress
                        )
                    )
                    load(activity)
                    invokeOnAdDismissedCallback()
                }
            }
        }
    }

    /**
     * Runs the stored callback at most once; clearing it keeps the listener and show from calling
     * it a second time.
     */
    fun invokeOnAdDismissedCallback() {
        if (onAdDismissedCallback != null) {
            onAdDismissedCallback!!.invoke()
            onAdDismissedCallback = null
        }
    }

    /**
     * Runs on the Timer thread and posts the reload to the activity's UI thread, so load is called
     * there and not on the timer thread.
     */
    private class RetryTask(
        private val activity: Activity,
        private val adController: AdMobInterstitial
    ) : TimerTask() {
        override fun run() {
            activity.runOnUiThread(ReloadRunnable(adController, activity))
        }
    }

    private class ReloadRunnable(
        private val adController: AdMobInterstitial,
        private val activity: Activity
    ) : Runnable {
        override fun run() {
            adController.logger(AdState.ShowEvent.RetryLoad)
            adController.load(activity)
        }
    }

    companion object {
        private fun trackAdValue(activity: Activity, adController: AdMobInterstitial, adValue: AdValue) {
            val prefs = activity.getSharedPreferences("admob_settings", Context.MODE_PRIVATE)
            // Each edit applies to the in-memory preferences at once, so the total read below
            // already includes this event.
            prefs.edit { putLong("totalValueMicros", prefs.getLong("totalValueMicros", 0L) + adValue.valueMicros) }
            prefs.edit { putLong("payoutEventCount", prefs.getLong("payoutEventCount", 0L) + 1L) }
            if (adValue.valueMicros == 0L) {
                prefs.edit { putLong("zeroPayoutEventCount", prefs.getLong("zeroPayoutEventCount", 0L) + 1L) }
            }
            // valueMicros is in millionths of the currency unit, so a value of 1500 becomes
            // 0.0015.
            val payoutAmount = adValue.valueMicros / 1E6f
            val totalPayoutAmount = prefs.getLong("totalValueMicros", 0L) / 1E6f
            adController.logger(AdState.ShowEvent.PayoutRecorded(payoutAmount.toAmount(), totalPayoutAmount.toAmount()))
        }
    }
}
