package app.security.check.ui

import com.belmetra.garriren.view.fragments.security.SecurityCheckFragment

/**
 * Callback wrapper that calls the fragment's refresh when invoked.
 */
class SecurityRefreshAction(
    private val fragment: SecurityCheckFragment
) : () -> Unit {

    override fun invoke() {
        SecurityCheckFragment.onStartScanScreen(fragment)
    }
}
