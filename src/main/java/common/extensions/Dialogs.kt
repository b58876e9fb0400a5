/*
 * Builds confirmation dialogs and handles the two buttons of the start-up update dialog, where
 * retrying dismisses the current dialog before running the check again.
 */
package common.extensions

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.cleaner.util.StartupCheck
import app.ui.screen.preloading.PreloadingUpdateDialog

/**
 * Builds (does not show) a dialog: the negative button dismisses, the positive one runs
 * onPositive and then dismisses unless dismissOnAction is false.
 */
fun Activity.createAppDialog(
    title: String,
    message: String,
    negativeText: String,
    positiveText: String,
    onPositive: (Dialog) -> Unit,
    helpText: String? = null,
    cancelable: Boolean = true,
    dismissOnAction: Boolean = true,
    isOneButton: Boolean = false
): Dialog {
    val dialog = AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(if (helpText == null) message else "$message\n\n$helpText")
        .setCancelable(cancelable)
        .setPositiveButton(positiveText, null)
        .apply { if (!isOneButton) setNegativeButton(negativeText) { d, _ -> d.dismiss() } }
        .create()
    // The buttons exist only once the dialog is shown, so the click listener is set here; it
    // replaces AlertDialog's own handler, which would always dismiss, so dismissOnAction false can
    // keep the dialog open after onPositive.
    dialog.setOnShowListener {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            onPositive(dialog)
            if (dismissOnAction) dialog.dismiss()
        }
    }
    return dialog
}

/** Retries the start-up check; a new failure shows the dialog again. */
fun onUpdateCheckClick(activity: FragmentActivity, dialog: Dialog, view: View) {
    dialog.dismiss()
    StartupCheck.run(activity, PreloadingUpdateDialog(activity))
}

fun onUpdateLaterClick(dialog: Dialog, view: View) {
    dialog.dismiss()
}
