package app.ui.mainactions

import com.belmetra.garriren.view.activities.MainActivity

/**
 * No-argument callback that forwards to the activity's onDeniedAction handler.
 */
class DeniedNotificationsAction(private val activity: MainActivity) :
        Function0<Unit> {

    override fun invoke() {
        MainActivity.onDeniedAction(activity)
    }
}
