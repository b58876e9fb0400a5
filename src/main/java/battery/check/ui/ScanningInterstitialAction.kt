/*
 * Builds the battery-scanning interstitial request for the BatteryCheckFragment given to the
 * constructor. The placement name comes from "battery_scanning" and that fragment's first-launch
 * flag, which is also passed on its own; the false and 0 arguments stay fixed.
 */
package battery.check.ui

import app.ads.manager.AdManager
import app.ads.manager.placementName
import com.belmetra.garriren.view.fragments.battery.BatteryCheckFragment

class ScanningInterstitialAction(private val f: BatteryCheckFragment): Function0<Unit> {
    override fun invoke() {
        // ScanningUiUpdateAction runs after the interstitial; requireActivity throws
        // IllegalStateException if the fragment is detached at this point.
        AdManager.getInstance().showInterstitial(
            f.requireActivity(),
            false,
            0,
            placementName("battery_scanning", f.screenOptions.isFirstLaunch),
            f.screenOptions.isFirstLaunch,
            ScanningUiUpdateAction(f)
        )
    }
}
