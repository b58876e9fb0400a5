/*
 * Each invoke calls requestScan on the held fragment, with no guard of its own.
 */
package app.clean.cpu

import com.belmetra.garriren.view.fragments.cpu.CpuCleanerFragment

/**
 * Wraps the fragment's requestScan as a no-argument callback.
 */
class RequestScanAction(
    private val fragment: CpuCleanerFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.requestScan()
    }
}
