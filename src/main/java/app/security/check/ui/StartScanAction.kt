package app.security.check.ui

import com.belmetra.garriren.view.fragments.security.SecurityCheckFragment

class StartScanAction(
    private val fragment: SecurityCheckFragment
) : () -> Unit {

    /**
     * Callback that starts the fragment's scan; handed to the scanning interstitial.
     */
    override fun invoke() {
        SecurityCheckFragment.onScanningFinished(fragment)
    }
}
