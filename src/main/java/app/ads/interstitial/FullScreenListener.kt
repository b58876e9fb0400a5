/*
 * Handles the full-screen lifecycle of one loaded interstitial for its AdMobInterstitial, whose
 * fields it reads and changes directly. Showing clears the cached ad. Dismissal and show failure
 * both run the caller's dismiss callback before starting a new load. Impressions update a counter
 * in the same admob_settings preferences that the controller's payout tracking writes.
 */
package app.ads.interstitial

import android.app.Activity
import android.content.Context
import androidx.core.content.edit
import app.ads.manager.AdState
import app.util.toAmount
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Controls interstitial ad events.
 */
internal class FullScreenListener constructor(
    private val adController: AdMobInterstitial,
    private val activity: Activity
) : FullScreenContentCallback() {

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        adController.logger(AdState.ShowEvent.ShowFailed(error.message))
        adController.invokeOnAdDismissedCallback()
        adController.load(activity)
    }

    override fun onAdShowedFullScreenContent() {
        adController.logger(AdState.ShowEvent.Result(adController.placementName, adController.isFirstLaunch))
        // Cleared as soon as the ad is on screen, so isReady turns false and the same ad is not
        // shown twice.
        adController.interstitialAd = null
    }

    override fun onAdDismissedFullScreenContent() {
        adController.logger(AdState.ShowEvent.Dismissed)
        adController.invokeOnAdDismissedCallback()
        adController.load(activity)
    }

    override fun onAdClicked() {
        adController.logger(AdState.ShowEvent.Clicked)
    }

    override fun onAdImpression() {
        // Payout totals and counts come from trackAdValue's writes; only the impression count is
        // kept here.
        val sharedPreferences = activity.getSharedPreferences("admob_settings", Context.MODE_PRIVATE)
        val impressionCount = sharedPreferences.getLong("interstitialOnImpressionCount", 0L) + 1L
        sharedPreferences.edit { putLong("interstitialOnImpressionCount", impressionCount) }
        val totalPayout = sharedPreferences.getLong("totalValueMicros", 0L) / 1E6f
        adController.logger(AdState.ShowEvent.Impression(impressionCount, totalPayout.toAmount(), sharedPreferences.getLong("payoutEventCount", 0L), sharedPreferences.getLong("zeroPayoutEventCount", 0L)))
    }
}
