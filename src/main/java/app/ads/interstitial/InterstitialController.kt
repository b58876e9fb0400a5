/*
 * Contract for loading an interstitial ahead of time, checking readiness and showing it with a
 * completion callback.
 */
package app.ads.interstitial

import android.app.Activity

interface InterstitialController {
    fun setUnitId(unitId: String)
    fun load(activity: Activity)
    fun show(
        activity: Activity,
        loadIfNotReady: Boolean,
        placement: String?,
        isFirstLaunch: Boolean,
        dismissCallback: () -> Unit
    )

    val isReady: Boolean
}
