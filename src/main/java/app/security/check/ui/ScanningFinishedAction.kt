/*
 * Binds one SecurityCheckFragment to its static onScanningFinished so that step can travel as a ()
 * -> Unit value.
 */
package app.security.check.ui

import com.belmetra.garriren.view.fragments.security.SecurityCheckFragment

class ScanningFinishedAction(
    private val fragment: SecurityCheckFragment
) : () -> Unit {

    /**
     * Callback that shows the fragment's scan results; handed to the scanning interstitial.
     */
    override fun invoke() {
        SecurityCheckFragment.onScanningFinished(fragment)
    }
}
