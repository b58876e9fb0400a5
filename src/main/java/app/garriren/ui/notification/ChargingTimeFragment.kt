/*
 * Shows a charging card built from two arguments, minutes of charge time and a battery percentage.
 * It chooses an icon by battery range, shows the formatted time as the title and the percentage as
 * the subtitle, and wires its buttons to open a ChargingTimeAction or finish the activity.
 */
package app.garriren.ui.notification

import android.annotation.SuppressLint
import android.view.View
import app.alert.model.ChargingTimeAction
import app.alert.model.util.formatTime
import app.binding.CacheItemBinding
import app.ui.base.BaseBindingFragment
import net.garriren.androidapp.R

class ChargingTimeFragment : BaseBindingFragment<CacheItemBinding>(CacheItemBinding::inflate)  {
    override fun initialize() = Unit

    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        // This is null only when the fragment has no arguments. The title is then left null, and
        // the action below receives 0 minutes.
        val minutes = arguments?.getLong("CHARGING_TIME_MINUTES")
        val batteryLevel = arguments?.getInt("BATTERY_LEVEL") ?: 0

        // The ranges are inclusive, so a level of 55 falls in 51..60 and shows the 60 icon. Any
        // value above 90 or below 0 takes the else branch.
        binding.icon.setImageResource(
            when (batteryLevel) {
                in 0..20 -> R.drawable.ic_notification_charging_20
                in 21..30 -> R.drawable.ic_notification_charging_30
                in 31..50 -> R.drawable.ic_notification_charging_50
                in 51..60 -> R.drawable.ic_notification_charging_60
                in 61..90 -> R.drawable.ic_notification_charging_90
                else -> R.drawable.ic_notification_charging_100
            }
        )

        binding.title.text = minutes?.formatTime()
        binding.subtitle.text = "$batteryLevel%"

        binding.button.setOnClickListener { onOptimizeClick(minutes, batteryLevel, it) }
        binding.toolbar.close.setOnClickListener { onCloseClick(it) }
    }

    private fun onOptimizeClick(minutes: Long?, batteryLevel: Int, view: View) = openNotification(ChargingTimeAction(minutes ?: 0L, batteryLevel))
    private fun onCloseClick(view: View) = finishActivity()
}
