/*
 * Holds the BatteryCheckFragment given to the constructor and calls its showScanning on every
 * invoke, with no state of its own.
 */
package battery.check.ui

import com.belmetra.garriren.view.fragments.battery.BatteryCheckFragment

/**
 * Callback that switches the fragment into its scanning display when invoked.
 */
class ShowScanningAction(private val f: BatteryCheckFragment) : Function0<Unit> {
    override fun invoke() {
        f.showScanning()
    }
}
