package app.ui.mainactions

import android.app.Dialog
import com.belmetra.garriren.view.activities.MainActivity

class DismissDialogAction(private val activity: MainActivity) :
        Function1<Dialog, Unit> {

    /**
     * The dialog argument is ignored; only the activity is notified.
     */
    override fun invoke(p1: Dialog) {
        MainActivity.openStorageSettings(activity)
    }
}
