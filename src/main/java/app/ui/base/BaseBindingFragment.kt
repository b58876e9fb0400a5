/*
 * Ties a view binding to the life of the fragment's view. onCreateView calls the constructor's
 * inflate function with attachToParent false, keeps the binding and returns its root.
 * onViewCreated then runs initialize before setupViews, and onDestroyView drops the binding
 * through clearBinding. openNotification starts the notifications activity for an alert and then
 * closes the host activity.
 */
package app.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.alert.model.Alert
import app.alert.model.IntentActionData
import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService

/**
 * Inflates VB in onCreateView, then runs initialize and setupViews once the view exists.
 */
abstract class BaseBindingFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    private var _binding: VB? = null

    /** Valid between onCreateView and onDestroyView. */
    val binding: VB get() = _binding!!

    abstract fun initialize()

    abstract fun setupViews()

    /**
     * An override has to null the binding too, or the destroyed view tree stays reachable through
     * binding after onDestroyView.
     */
    open fun clearBinding() {
        _binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflate(inflater, container, false).also { _binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearBinding()
    }

    /** Opens the main screen for the alert, with the same all-false flags the overlay got. */
    fun openNotification(alert: Alert) {
        startActivity(
            CleanerNotificationsService.createActivityIntent(
                requireContext(), IntentActionData(alert, false, false, false, false, false)
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        // finishActivity does nothing once the fragment has no activity.
        finishActivity()
    }

    fun finishActivity() {
        activity?.finish()
    }
}
