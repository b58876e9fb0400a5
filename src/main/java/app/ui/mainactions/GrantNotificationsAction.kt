/*
 * Each invoke calls the static MainActivity.onGrantAction with the activity captured at
 * construction; nothing is kept between calls.
 */
package app.ui.mainactions

import com.belmetra.garriren.view.activities.MainActivity

/**
 * No-argument callback that forwards to the activity's onGrantAction handler.
 */
class GrantNotificationsAction(private val activity: MainActivity) :
        Function0<Unit> {

    override fun invoke() {
        MainActivity.onGrantAction(activity)
    }
}
