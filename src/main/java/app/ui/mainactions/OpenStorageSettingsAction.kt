/*
 * Fits the static MainActivity.openStorageSettings to the one-argument callback shape that dialog
 * handlers take, using the activity captured at construction.
 */
package app.ui.mainactions

import android.app.Dialog
import com.belmetra.garriren.view.activities.MainActivity

class OpenStorageSettingsAction(private val activity: MainActivity) :
        Function1<Dialog, Unit> {

    /**
     * The dialog argument is ignored; only the storage settings are opened.
     */
    override fun invoke(dialog: Dialog) {
        MainActivity.openStorageSettings(activity)
    }
}
