/*
 * A TimerTask that, on each run, posts to the fragment's activity UI thread to switch the
 * clean-CPU button to Processing, and does nothing when the fragment has no activity.
 */
package app.clean.cpu

import com.belmetra.garriren.view.customViews.cpu.CpuScanButton
import com.belmetra.garriren.view.fragments.cpu.CpuCleanerFragment
import java.util.TimerTask

class CpuScanTimerTask(private val fragment: CpuCleanerFragment) : TimerTask() {
    override fun run() {
        fragment.activity?.runOnUiThread {
            fragment.binding.btnCleanCpu.setState(CpuScanButton.ViewState.Processing)
        }
    }
}
