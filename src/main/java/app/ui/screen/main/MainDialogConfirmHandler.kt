/*
 * Dialog callback that ignores the dialog it receives and asks the main fragment to open its
 * overlay settings.
 */
package app.ui.screen.main

import android.app.Dialog
import com.belmetra.garriren.view.fragments.main.MainFragment

class MainDialogConfirmHandler(
    private val fragment: MainFragment
) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        fragment.openOverlaySettings()
    }
}
