/*
 * Closes the security check screen once the optimization interstitial ends, since
 * ShowOptimizationInterstitialAction hands it to showInterstitial as the after-ad callback.
 */
package app.security.check.ui

import com.belmetra.garriren.view.fragments.security.SecurityCheckFragment

class FinishOnUiAction(
    private val fragment: SecurityCheckFragment
) : () -> Unit {

    override fun invoke() {
        // Does nothing while the fragment has no activity; otherwise finishes the screen on the UI
        // thread.
        fragment.activity?.runOnUiThread {
            SecurityCheckFragment.onFinishScreen(fragment)
        }
    }
}
