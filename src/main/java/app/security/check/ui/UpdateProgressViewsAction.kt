/*
 * Maps one overall progress value onto the shield, bug and lock views as three percentage fills.
 */
package app.security.check.ui

import com.belmetra.garriren.view.fragments.security.SecurityCheckFragment

class UpdateProgressViewsAction(
    private val fragment: SecurityCheckFragment
) : (Int) -> Unit {

    override fun invoke(progress: Int) {
        // Each section fills over its own third of the overall progress.
        val safeProgress =
            (progress + 0).coerceIn(0, 33)
        val warningProgress =
            (progress - 33).coerceIn(0, 33)
        val riskProgress =
            (progress - 66).coerceIn(0, 33)

        // Progress 50 gives safe 33, warning 17 and risk 0, so the views get 100, 51 (51.5
        // truncated) and 0; at progress 100 all three reach 100.
        fragment.binding.shield.setProgress((safeProgress / 33.0 * 100).toInt())
        fragment.binding.bug.setProgress((warningProgress / 33.0 * 100).toInt())
        fragment.binding.lock.setProgress((riskProgress / 33.0 * 100).toInt())
    }
}
