/*
 * A no-argument function object that, when invoked, passes the fragment it holds to
 * BoostUpFragment.showOptimizeScreen.
 */
package e.k.a.n.d.boostup

import com.belmetra.garriren.view.fragments.boostUp.BoostUpFragment

class ShowOptimizeScreenAction(
    private val fragment: BoostUpFragment
) : () -> Unit {
    /**
     * Leaves the state alone and only asks the fragment for the optimize screen.
     */
    override fun invoke() {
        BoostUpFragment.showOptimizeScreen(fragment)
    }
}
