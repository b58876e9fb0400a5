/*
 * Each invoke passes the fragment captured at construction to the static
 * SecurityCheckFragment.onStartOptimization; the action keeps no state of its own.
 */
package app.security.check.ui

import com.belmetra.garriren.view.fragments.security.SecurityCheckFragment

/**
 * Callback wrapper that starts the fragment's optimization when invoked.
 */
class StartOptimizationAction(
    private val fragment: SecurityCheckFragment
) : () -> Unit {

    override fun invoke() {
        SecurityCheckFragment.onStartOptimization(fragment)
    }
}
