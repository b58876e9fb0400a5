/*
 * Preloading screen that waits on a timer, reacts to the states its view model emits, and then
 * routes the user to the main screen and possibly on to a boost screen. setupScreen schedules the
 * first timer task, which is handed the fragment itself, and handleAction in the companion lets
 * such tasks send intents to the view model. Each state arrives in handle. Ready and Visible
 * states start further work: another timer task, a startup check, or navigation. Every route goes
 * through navigateTo, which always opens the main screen first.
 */
package com.belmetra.garriren.view.fragments.preloading

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.alert.model.AppPrefs
import app.cleaner.util.StartupCheck
import app.state.UiState
import app.ui.base.BaseScreenFragment
import app.ui.screen.BoostType
import app.ui.screen.ScreenOptions
import app.ui.screen.preloading.PreloadingTimerTask
import app.ui.screen.preloading.PreloadingUiPostTask
import app.ui.screen.preloading.PreloadingUpdateDialog
import app.ui.screen.preloading.PreloadingViewModel
import app.ui.screen.preloading.PreloadingViewModel.PreloadingIntent
import app.ui.screen.preloading.PreloadingViewModel.PreloadingState
import app.ui.screen.preloading.PreloadingViewModel.PreloadingState.IdlePreloadingState
import app.ui.screen.preloading.PreloadingViewModel.PreloadingState.InitialPreloadingState
import app.ui.screen.preloading.PreloadingViewModel.PreloadingState.ReadyPreloadingState
import app.ui.screen.preloading.PreloadingViewModel.PreloadingState.VisiblePreloadingState
import com.apphud.sdk.Apphud
import com.belmetra.garriren.databinding.FragmentPreloadingBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.garriren.androidapp.R
import java.util.Timer
import java.util.concurrent.TimeUnit

class PreloadingFragment : BaseScreenFragment<FragmentPreloadingBinding>(
    FragmentPreloadingBinding::inflate
) {
    /**
     * viewModels() scopes this view model to the fragment, so its states survive configuration
     * changes but not the fragment's removal.
     */
    override val viewModel: PreloadingViewModel by viewModels()
    // Runs this screen's delayed tasks; cancelled when the fragment is destroyed.
    private val timer = Timer()

    override fun setupViews() {
        binding.toolbarMain.hideBackButton()
    }

    override fun setupScreen() {
        // The first task runs after 2 seconds, which converts to 2000 ms.
        timer.schedule(
            PreloadingTimerTask(this@PreloadingFragment),
            TimeUnit.SECONDS.toMillis(2L)
        )
    }

    override suspend fun handle(state: UiState) {
        // Casting lets the when match PreloadingState subtypes. Any other UiState throws
        // ClassCastException here.
        state as PreloadingState
        when (state) {
            is InitialPreloadingState -> Unit
            is ReadyPreloadingState -> {
                binding.preloadingRoot.visibility = View.VISIBLE
                findNavController().popBackStack()
                binding.progressBar.visibility = View.VISIBLE
                // The second task shares the same timer, so onDestroy drops it if it has not run
                // yet.
                timer.schedule(PreloadingUiPostTask(this), PreloadingViewModel.TIMEOUT_MILLIS)
            }
            is IdlePreloadingState -> navigateTo()
            is VisiblePreloadingState -> {
                val hostActivity = requireActivity()
                // The activity is captured before launching because this scope is not tied to the
                // fragment, and requireActivity would throw once the fragment is detached.
                CoroutineScope(Dispatchers.IO).launch {
                    StartupCheck.run(hostActivity, PreloadingUpdateDialog(hostActivity))
                }

                val boostKey: String? = activity?.intent?.action
                // A null or unknown intent action falls back to MAIN. An action matching any other
                // BoostType does nothing here.
                when (BoostType.values().firstOrNull { it.key == boostKey } ?: BoostType.MAIN) {
                    BoostType.MAIN -> {
                        findNavController().popBackStack()
                        // When visible is true, the user is treated as launching for the first
                        // time and gets the default boosts.
                        if (state.visible) {
                            navigateTo(boosts = BoostType.defaultBoosts(), isFirstLaunch = true)
                        } else {
                            if (!Apphud.hasActiveSubscription()) {
                                // Without an active subscription, only BOOST_UP is offered, with
                                // minBoostsCount set to 4 (at least 4 boosts).
                                navigateTo(boosts = listOf(BoostType.BOOST_UP), minBoostsCount = 4)
                            } else {
                                // A subscriber goes straight to the main screen with no boost
                                // screen.
                                navigateTo()
                            }
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun navigateTo(
        boosts: List<BoostType>? = null,
        isFirstLaunch: Boolean = false,
        minBoostsCount: Int? = null,
    ) {
        // The preloading screen is popped first so Back from the main screen does not return to
        // it.
        findNavController().popBackStack()
        // The main screen always opens with default options. Any boost screen is then pushed on
        // top of it.
        findNavController().navigate(
            R.id.mainFragment, bundleOf("BUNDLE_SCREEN_OPTIONS" to ScreenOptions())
        )

        // Runs only when boosts is non-null. An empty list still continues, but with
        // canForceStartBoostUp set to false.
        boosts?.let {
            // afterLaunch is true exactly when a minimum is given. For example, the non-subscriber
            // path passes 4, giving afterLaunch true.
            val options = ScreenOptions(
                isFirstLaunch = isFirstLaunch,
                minBoostsCount = minBoostsCount,
                afterLaunch = minBoostsCount != null,
                boosts = boosts.toMutableList(),
                canForceStartBoostUp = boosts.isNotEmpty()
            )
            // apply() writes the timestamp asynchronously. It records when this boost flow was
            // last started.
            AppPrefs.prefs.edit().putLong(
                "lastFullScanningStepsDate", System.currentTimeMillis()
            ).apply()
            // The destination comes from BoostType's resolveNextScreen extension, called on the
            // boost list with null.
            findNavController().navigate(
                with(BoostType) { options.boosts.resolveNextScreen(null) },
                bundleOf("BUNDLE_SCREEN_OPTIONS" to options)
            )
        }
    }

    override fun shouldShowAds() = false

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling discards pending tasks. A task already running is allowed to finish.
        timer.cancel()
    }

    companion object {
        /**
         * Returns the Job of the intent sent to the view model, so callers can wait for or cancel
         * it.
         */
        internal fun handleAction(
            fragment: PreloadingFragment,
            action: PreloadingIntent
        ): Job = fragment.sendIntentToViewModel(action)
    }
}
