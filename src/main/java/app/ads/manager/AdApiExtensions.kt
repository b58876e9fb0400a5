package app.ads.manager

import android.app.Activity

/**
 * The short form every screen uses: no waiting for a load, no hidden delay; isFirstLaunch is passed
 * on unchanged and comes back in analytics as showed_first_launch.
 */
fun AdApi.showInterstitial(activity: Activity, placement: String?, isFirstLaunch: Boolean, callback: () -> Unit = NoOpCallback) =
    showInterstitial(activity, false, 0, placement, isFirstLaunch, callback)

/**
 * Placement label of an interstitial: the screen's base name, marked when shown on the first launch.
 */
fun placementName(name: String, isFirstLaunch: Boolean): String =
    if (isFirstLaunch) "${name}_first_launch" else name
