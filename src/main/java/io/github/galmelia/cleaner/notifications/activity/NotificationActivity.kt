/*
 * Shows one alert full screen as a single fragment. The alert comes from the intent extras, and
 * flags come from the tokens of the intent action. The alert's type picks which fragment to build
 * and with what icon, text and button. The fragment is added to the layout's frame, and when no
 * fragment results the activity closes at once.
 */
package io.github.galmelia.cleaner.notifications.activity

import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.garriren.ui.notification.ChargingTimeFragment
import app.garriren.ui.notification.TransparentNotificationCenterFragment
import app.garriren.ui.notification.TransparentNotificationTopFragment
import app.cleaner.following.junk.TransparentMemoryUsageFragment
import app.alert.model.Alert
import app.alert.model.ChargingTimeAction
import app.alert.model.IntentActionData
import app.alert.model.Alert.TransientAlert.TransientAppAlert
import app.alert.model.Alert.TransientAlert.TransientTopAlert
import io.github.galmelia.cleaner.notifications.CleanerApplication
import net.garriren.androidapp.R

class NotificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_notification)
        // Applied after the content is set so the window fills the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Null when the extra is missing or the intent action is null, and the activity then
        // finishes below.
        val alertDataIntent: IntentActionData? = intent
            ?.extras
            ?.getParcelable<Alert>("NOTIFICATION_TYPE")
            ?.let {
                // Flags are exact tokens between '%' signs, e.g. action
                // "X%IS_FROM_PUSH%IS_LOCAL_PUSH" splits into three parts and sets only the
                // from-push and local-push flags.
                intent.action?.split("%")?.let { splitted ->
                    IntentActionData(
                        it,
                        splitted.contains("IS_FROM_PUSH"),
                        splitted.contains("IS_LOCAL_PUSH"),
                        splitted.contains("IS_SERVER_PUSH"),
                        splitted.contains("IS_FROM_WIDGET"),
                        splitted.contains("IS_RED_INDICATOR")
                    )
                }
            }

        // The when binds the type so each branch can use its members after the smart cast; any
        // type not listed gives null.
        val transparentFragment: Fragment? = when (val type = alertDataIntent?.type) {
            is TransientAppAlert.AppInstallAlert -> {
                // Only this branch formats its text with the alert's value and passes a new alert
                // built from that value; the other center and top branches pass a shared instance.
                TransparentNotificationCenterFragment.newInstance(
                    R.drawable.ic_notification_install_app,
                    CleanerApplication.instance.getString(
                        R.string.notification_install_app_desc,
                        type.value
                    ),
                    R.string.notification_button_clean_now,
                    TransientAppAlert.AppInstallAlert(type.value)
                )
            }
            is TransientAppAlert.AppUninstallAlert -> {
                TransparentNotificationCenterFragment.newInstance(
                    R.drawable.ic_boost_memory,
                    CleanerApplication.instance.getString(R.string.notification_uninstall_app_desc),
                    R.string.notification_button_clean_now,
                    TransientAppAlert.AppUninstallAlert.instance
                )
            }
            is TransientTopAlert.TopLowRamAlert -> {
                TransparentNotificationTopFragment.newInstance(
                    R.drawable.ic_rocket_takeoff,
                    CleanerApplication.instance.getString(R.string.notification_ram_memory_loaded_desc),
                    R.string.notification_button_manage,
                    TransientTopAlert.TopLowRamAlert.instance
                )
            }
            is TransientTopAlert.TopJunkFilesAlert -> {
                TransparentNotificationTopFragment.newInstance(
                    R.drawable.ic_broom_blue,
                    CleanerApplication.instance.getString(R.string.notification_clean_junk_desc),
                    R.string.notification_button_clean_now,
                    TransientTopAlert.TopJunkFilesAlert.instance
                )
            }
            is TransientTopAlert.TopMemoryUsageAlert -> {
                // Created without arguments, unlike every other branch.
                TransparentMemoryUsageFragment()
            }
            is TransientAppAlert.AppBatteryTooFastAlert -> {
                TransparentNotificationCenterFragment.newInstance(
                    R.drawable.ic_boost_battery,
                    CleanerApplication.instance.getString(R.string.notification_using_battery_desc),
                    R.string.notification_button_optimize,
                    TransientAppAlert.AppBatteryTooFastAlert.instance
                )
            }
            is ChargingTimeAction -> {
                // Charge time and battery level travel as fragment arguments under these two keys.
                ChargingTimeFragment().apply {
                    arguments = bundleOf(
                        "CHARGING_TIME_MINUTES" to type.chargeTime,
                        "BATTERY_LEVEL" to type.level,
                    )
                }
            }
            else -> null
        }

        // commit returns an Int, never null, so the run branch is reached only when no fragment
        // was built.
        transparentFragment?.let {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentFrame, it)
                .commit()
        } ?: run {
            finish()
        }
    }
}
