/*
 * Every invoke goes straight to requestClean with no check of its own, so the fragment's state
 * decides what happens.
 */
package app.clean.cpu

import com.belmetra.garriren.view.fragments.cpu.CpuCleanerFragment

/**
 * Wraps the fragment's requestClean as a no-argument callback.
 */
class RequestCleanAction(
    private val fragment: CpuCleanerFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.requestClean()
    }

}
