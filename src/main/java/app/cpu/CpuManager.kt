package app.cpu

import android.content.Context

class CpuManager(internal val context: Context) {

    /**
     * Shared by both tasks: one appends, the other reads; nothing here clears it.
     */
    internal val runningPackages = mutableListOf<String>()

}
