/*
 * Forwards a no-argument callback to SecurityCheckFragment.onScanningFinished for the fragment it
 * holds.
 */
package app.security.check.ui

import com.belmetra.garriren.view.fragments.security.SecurityCheckFragment

class ShowResultsAction(
    private val fragment: SecurityCheckFragment
) : () -> Unit {

    override fun invoke() {
        SecurityCheckFragment.onScanningFinished(fragment)
    }
}
