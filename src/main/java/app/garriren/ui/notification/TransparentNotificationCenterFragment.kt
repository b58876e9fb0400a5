/*
 * Builds a dismissable card from the arguments that newInstance writes: an icon, a description
 * text, a button label and the alert to open. Pressing the button hands that alert to
 * openNotification, or calls finishActivity when none is stored. The close control only finishes
 * the activity.
 */
package app.garriren.ui.notification

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import app.alert.model.Alert
import app.binding.CleanItemBinding
import app.ui.base.BaseBindingFragment

class TransparentNotificationCenterFragment : BaseBindingFragment<CleanItemBinding>(CleanItemBinding::inflate) {
    override fun initialize() = Unit

    override fun setupViews() {
        // These reads use the same keys that newInstance writes, so a renamed key must be changed
        // in both places.
        arguments?.let { binding.icon.setImageResource(it.getInt("ICON_RES")) }
        arguments?.getString("DESC_STRING")?.let { binding.text.text = it }
        arguments?.let { binding.button.setText(it.getInt("BUTTON_RES")) }

        binding.button.setOnClickListener { onActionClick(it) }
        binding.toolbar.close.setOnClickListener { onDismissClick(it) }
    }

    private fun onActionClick(view: View) {
        val alert: Alert? = arguments?.getParcelable("NOTIFICATION_TYPE")
        // also returns the alert itself, so the elvis branch runs only when no parcelable is
        // stored, not after openNotification.
        alert?.also { openNotification(it) } ?: finishActivity()
    }

    private fun onDismissClick(view: View) = finishActivity()

    companion object {
        // Create the fragment through this method rather than the constructor, because setupViews
        // expects all four keys in its arguments.
        fun newInstance(
            @DrawableRes iconRes: Int,
            desc: String,
            @StringRes buttonRes: Int,
            notificationType: Alert.TransientAlert.TransientAppAlert
        ) = TransparentNotificationCenterFragment().apply {
            arguments = bundleOf(
                "ICON_RES" to iconRes,
                "DESC_STRING" to desc,
                "BUTTON_RES" to buttonRes,
                "NOTIFICATION_TYPE" to notificationType,
            )
        }
    }
}
