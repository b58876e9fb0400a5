/*
 * Requests the security-scanning interstitial for one SecurityCheckFragment. The placement name is
 * built from "security_scanning" and the screen's first-launch flag, which is also passed as its
 * own argument; the false and 0 arguments stay fixed.
 */
package app.security.check.ui

import app.ads.manager.AdManager
import app.ads.manager.placementName
import com.belmetra.garriren.view.fragments.security.SecurityCheckFragment

class ShowScanningInterstitialAction(
    private val fragment: SecurityCheckFragment
) : () -> Unit {

    /**
     * requireActivity throws if the fragment is detached; ScanningFinishedAction is the callback
     * handed to showInterstitial.
     */
    override fun invoke() {
        AdManager.getInstance().showInterstitial(
            fragment.requireActivity(),
            false,
            0,
            placementName("security_scanning", fragment.screenOptions.isFirstLaunch),
            fragment.screenOptions.isFirstLaunch,
            ScanningFinishedAction(fragment)
        )
    }
}
