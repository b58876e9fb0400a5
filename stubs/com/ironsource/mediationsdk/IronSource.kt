// Stand-in for the IronSource mediation SDK (not served): the activity lifecycle hooks the app
// calls. No ads are served; the stand-in only keeps whether an activity is resumed.
package com.ironsource.mediationsdk

import android.app.Activity

object IronSource {
    @JvmStatic
    var isResumed = false
        private set

    @JvmStatic
    fun onResume(activity: Activity) {
        isResumed = true
    }

    @JvmStatic
    fun onPause(activity: Activity) {
        isResumed = false
    }
}
