/*
 * Renders an alert card whose icon, description, button label and target alert all come from the
 * bundle that newInstance writes. The optimize button passes the stored TransientTopAlert to
 * openNotification, or finishes the activity if none is present. The close button only finishes
 * the activity.
 */
package app.garriren.ui.notification

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import app.alert.model.Alert
import app.binding.FragmentTransparentNotificationTopBinding
import app.ui.base.BaseBindingFragment

class TransparentNotificationTopFragment : BaseBindingFragment<FragmentTransparentNotificationTopBinding>(FragmentTransparentNotificationTopBinding::inflate) {
    override fun initialize() = Unit

    override fun setupViews() {
        // A Bundle returns 0 for a missing int key, so the icon and the label rely on newInstance
        // having supplied real resource ids.
        arguments?.let { binding.icon.setImageResource(it.getInt("ICON_RES")) }
        arguments?.getString("DESC_STRING")?.let { binding.description.text = it }
        arguments?.let { binding.optimize.setText(it.getInt("BUTTON_RES")) }

        binding.optimize.setOnClickListener { onActionClick(it) }
        binding.close.setOnClickListener { onCloseClick(it) }
    }

    private fun onActionClick(view: View) {
        val alert: Alert? = arguments?.getParcelable("NOTIFICATION_TYPE")
        // Because also yields the alert, finishActivity is reached only when nothing is stored
        // under NOTIFICATION_TYPE.
        alert?.also { openNotification(it) } ?: finishActivity()
    }

    private fun onCloseClick(view: View) = finishActivity()

    companion object {
        // The bundle keys here must match the strings read in setupViews and onActionClick.
        fun newInstance(
            @DrawableRes iconRes: Int,
            desc: String,
            @StringRes buttonRes: Int,
            notificationType: Alert.TransientAlert.TransientTopAlert
        ) = TransparentNotificationTopFragment().apply {
            arguments = bundleOf(
                "ICON_RES" to iconRes,
                "DESC_STRING" to desc,
                "BUTTON_RES" to buttonRes,
                "NOTIFICATION_TYPE" to notificationType,
            )
        }
    }
}
