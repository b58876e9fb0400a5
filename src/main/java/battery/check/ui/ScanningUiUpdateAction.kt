/*
 * A callback that switches to the fragment's UI thread and sends OptimizeRequestEvent, moving the
 * view model to ChoosingState. If the fragment has no activity, nothing is sent.
 */
package battery.check.ui

import com.belmetra.garriren.view.fragments.battery.BatteryCheckFragment

class ScanningUiUpdateAction(private val f: BatteryCheckFragment) : Function0<Unit> {
    override fun invoke() {
        f.activity?.runOnUiThread { postFragmentState(f) }
    }

    companion object {
        fun postFragmentState(f: BatteryCheckFragment) {
            f.sendAction(BatteryCheckViewModel.ViewModelEvent.OptimizeRequestEvent);
        }
    }
}
