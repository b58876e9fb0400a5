/*
 * Drives a boost-up screen: setup records the start screen in the analytics state, logs a launch
 * event when opened from a local or server push, and requests an interstitial ad. The fragment
 * then renders each state the view model emits. Loading wires the bottom button to send a start
 * intent. Scanning hides the button and cycles preloading texts until a completion action runs.
 * Ready lists the found issues and binds the start action. Result orders the boosts, tags the
 * finish steps and navigates onward. Internal companion helpers let code outside the class send
 * intents to the view model.
 */
package com.belmetra.garriren.view.fragments.boostUp

import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ads.AnalyticsEvent
import app.ads.manager.AdManager
import app.ads.manager.showInterstitial
import app.alert.model.AppPrefs
import app.binding.FragmentBoostUpBinding
import app.events.EventLogger
import app.state.UiState
import app.ui.base.BaseScreenFragment
import app.ui.screen.BoostType
import app.ui.screen.ScreenOptions
import app.ads.manager.placementName
import e.k.a.n.d.boostup.ShowOptimizeScreenAction
import e.k.a.n.d.boostup.BoostUpViewModel
import e.k.a.n.d.boostup.BoostUpViewModel.BoostUpIntent
import e.k.a.n.d.boostup.BoostUpViewModel.BoostUpState
import e.k.a.n.d.boostup.BoostUpViewModel.BoostUpState.ScanningState
import e.k.a.n.d.boostup.BoostUpViewModel.BoostUpState.LoadingState
import e.k.a.n.d.boostup.BoostUpViewModel.BoostUpState.ReadyState
import e.k.a.n.d.boostup.BoostUpViewModel.BoostUpState.ResultState
import e.k.a.n.d.boostup.StartBoostUpAction
import e.k.a.n.d.boostup.TextCycleCoroutine
import net.garriren.androidapp.R

class BoostUpFragment : BaseScreenFragment<FragmentBoostUpBinding>(FragmentBoostUpBinding::inflate) {

    override val viewModel: BoostUpViewModel by viewModels()

    override fun setupScreen() {
        // This value is stored on the screen options, and showOptimizeScreen later replaces it
        // with the optimize screen state.
        currentScreenOptions.screenState.state = AnalyticsEvent.ScreenState.boostup_start_screen
        if (currentScreenOptions.isFromPush) {
            // Local push is checked first, and server push only when the local flag is false. If
            // neither flag is set, no launch event is logged even though isFromPush is true.
            if (currentScreenOptions.isLocalPush)
                EventLogger.logEvent(
                    AnalyticsEvent.LaunchByLocalPush(
                        AnalyticsEvent.LaunchByLocalPush.LocalPushType.boostup
                    )
                )
            else if (currentScreenOptions.isServerPush)
                EventLogger.logEvent(
                    AnalyticsEvent.LaunchByServerPush(
                        AnalyticsEvent.LaunchByServerPush.ServerPushType.boostup
                    )
                )
        }
        AdManager.getInstance().showInterstitial(
            requireActivity(),
            placement = placementName("boost_up", false),
            isFirstLaunch = currentScreenOptions.isFirstLaunch,
        )
    }

    override fun shouldShowAds(): Boolean = false

    override suspend fun handle(state: UiState) {
        when (val current = state as BoostUpState) {
            is LoadingState -> {
                // The click listener is attached only while loading; the ready state rebinds the
                // same button through bindSubscriptionButton.
                binding.boostUpBottomButton.setOnClickListener { onBottomButtonClick(this, it) }
            }

            is ReadyState -> {
                binding.boostUpHeader.setText(getString(R.string.button_we_found_next_issues))
                binding.boostUpCycleView.isVisible = false
                // Each found type reveals its own row, and rows for types that were not found are
                // left as the layout set them.
                if (current.boosts.contains(BoostType.BATTERY)) {
                    binding.boostBatteryFound.isVisible = true
                }
                if (current.boosts.contains(BoostType.CPU)) {
                    binding.boostCpuFound.isVisible = true
                }
                if (current.boosts.contains(BoostType.SECURITY)) {
                    binding.boostSecurityFound.isVisible = true
                }
                if (current.boosts.contains(BoostType.MEMORY)) {
                    binding.boostMemoryFound.isVisible = true
                }
                binding.boostUpBottomButton.isVisible = true
                binding.boostUpBottomButton.setText(getString(R.string.button_start_boost_up))
                binding.boostUpBottomButton.bindSubscriptionButton(
                    true,
                    StartBoostUpAction(this, current),
                )
            }

            is ResultState -> {
                // The found boosts come first and the unfound default boosts are appended. For
                // example, if CPU and MEMORY are found and the defaults are BATTERY, CPU, SECURITY
                // and MEMORY, results becomes CPU, MEMORY, BATTERY, SECURITY and finishIndex is 2.
                val results = current.boosts.toMutableList()
                AppPrefs.lastFullScanningStepsDate = System.currentTimeMillis()
                val finishIndex = results.size
                val others = BoostType.defaultBoosts().toMutableList().also { it.removeAll(results) }
                results.addAll(others)
                // Clearing every entry's event list drops any earlier tags, so only the two finish
                // tags added next remain. In the example, MEMORY gets finish_just_boostup and
                // SECURITY gets finish_extra_boostup. When every default was found, both tags land
                // on the same entry.
                results.forEach { it.boosts.clear() }
                // last of the found boosts
                results[finishIndex - 1].boosts.add(
                    AnalyticsEvent.BoostUp(AnalyticsEvent.BoostUp.BoostUpStep.finish_just_boostup)
                )
                // last of all boosts
                results[results.size - 1].boosts.add(
                    AnalyticsEvent.BoostUp(AnalyticsEvent.BoostUp.BoostUpStep.finish_extra_boostup)
                )
                // Popping first removes this screen from the back stack, so back navigation from
                // the next screen skips it. The destination is resolved from the ordered list, and
                // the options carry a copy of it.
                findNavController().popBackStack()
                findNavController().navigate(
                    with(BoostType) { results.resolveNextScreen(null) },
                    bundleOf(
                        "BUNDLE_SCREEN_OPTIONS" to ScreenOptions(
                            isFromBoostUp = true,
                            boosts = results.toMutableList()
                        )
                    )
                )
            }

            is ScanningState -> {
                // isInvisible keeps the button and radar in the layout while hiding them, unlike
                // the isVisible toggles used for the header and cycle view.
                binding.boostUpBottomButton.isInvisible = true
                binding.boostUpRadar.isInvisible = true
                binding.boostUpHeader.isVisible = true
                binding.boostUpCycleView.isVisible = true
                binding.boostUpCycleView.setData(
                    requireContext().resources.getStringArray(R.array.preloading_actions).toList()
                )
                binding.boostUpCycleView.showData(
                    progressCallback = TextCycleCoroutine(),
                    completeCallback = ShowOptimizeScreenAction(this)
                )
            }
        }
    }

    override fun setupViews() {
        // afterLaunch is consumed once: it is reset right after use, so the primary action is
        // hidden when the views are set up again.
        binding.primaryAction.isVisible = currentScreenOptions.afterLaunch
        currentScreenOptions.afterLaunch = false
        binding.toolbarBoostUp.configureButtons(
            navController = findNavController(),
            true,
            true,
            screenOptions = currentScreenOptions
        )
    }

    companion object {

        private fun onBottomButtonClick(boostUpFragment: BoostUpFragment, view: View) {
            boostUpFragment.sendIntentToViewModel(BoostUpIntent.StartIntent)
        }

        internal fun dispatchAction(base: BoostUpFragment, action: BoostUpIntent) =
            base.sendIntentToViewModel(action)

        internal fun showOptimizeScreen(base: BoostUpFragment) {
            // The state is switched before the intent is sent, so the options passed to the view
            // model already carry the optimize screen state.
            base.currentScreenOptions.screenState.state = AnalyticsEvent.ScreenState.boostup_optimize_screen
            base.sendIntentToViewModel(BoostUpIntent.ScreenOptionsIntent(base.currentScreenOptions))
        }

    }

}
