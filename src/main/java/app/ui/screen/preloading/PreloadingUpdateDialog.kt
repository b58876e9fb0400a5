/*
 * Callback that, when updated is false, builds and shows a non-cancelable, full-width dialog
 * showing the error message and both the check and later buttons. When updated is true it does
 * nothing.
 */
package app.ui.screen.preloading

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentActivity
import common.extensions.onUpdateCheckClick
import common.extensions.onUpdateLaterClick
import net.garriren.androidapp.databinding.DialogUpdatingDatabaseBinding

class PreloadingUpdateDialog(
        private val activity: FragmentActivity,
) : (Boolean) -> Unit {

    override fun invoke(updated: Boolean) {
        if (!updated) {
            // The dialog@ label lets the click listeners below pass the Dialog itself rather than
            // the button that is their receiver.
            val dialog = Dialog(activity).apply dialog@{
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                // Back presses and outside touches will not dismiss the dialog, so it closes only
                // through what the two button handlers do.
                setCancelable(false)
                val view = DialogUpdatingDatabaseBinding.inflate(
                        LayoutInflater.from(context)
                ).apply {
                    errorMessage.visibility = View.VISIBLE
                }
                setContentView(view.root)
                view.check.apply {
                    visibility = View.VISIBLE
                    setOnClickListener { onUpdateCheckClick(activity, this@dialog, it) }
                }
                view.later.apply {
                    visibility = View.VISIBLE
                    setOnClickListener { onUpdateLaterClick(this@dialog, it) }
                }
                // The transparent background lets the inflated layout define the visible shape,
                // and the layout call makes the window match the parent's width while its height
                // wraps the content.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            dialog.show()
        }
    }
}
