package battery.check.ui

import app.ads.manager.AdManager
import app.utils.placementKey
import app.utils.showInterstitial
import com.belmetra.garriren.view.fragments.battery.BatteryCheckFragment

class ScanningDialogAction(private val f: BatteryCheckFragment): Function0<Unit> {
    override fun invoke() {
        // ScanningUiUpdateAction runs after the interstitial; requireActivity throws
        // IllegalStateException if the fragment is detached at this point.
        AdManager.adApi().showInterstitial(
            f.requireActivity(),
            false,
            0,
            "battery_scanning".placementKey(f.screenOptions.source),
            f.screenOptions.source,
            ScanningUiUpdateAction(f)
        )
    }
}
