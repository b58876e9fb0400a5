package app.security.check.ui

import app.ads.manager.AdManager
import com.belmetra.garriren.view.fragments.security.SecurityCheckFragment

class ShowScanningDialogAction(
    private val fragment: SecurityCheckFragment
) : () -> Unit {

    /**
     * requireActivity throws if the fragment is detached; StartScanAction is the callback handed
     * to showInterstitial.
     */
    override fun invoke() {
        AdManager.getInstance().showInterstitial(
            fragment.requireActivity(),
            false,
            0,
            d.z.l_2.k0("security_scanning", fragment.screenOptions.showAds),
            fragment.screenOptions.showAds,
            StartScanAction(fragment)
        )
    }
}
