/*
 * Holds the BatteryCheckFragment given to the constructor; every invoke calls its startOptimizing,
 * and nothing is kept between calls.
 */
package battery.check.ui

import com.belmetra.garriren.view.fragments.battery.BatteryCheckFragment

/**
 * Invoking this restarts the optimization flow on the fragment.
 */
class StartOptimizingAction(private val f: BatteryCheckFragment): Function0<Unit> {
    override fun invoke() {
        f.startOptimizing()
    }
}
