/*
 * Runs a security-scan screen through idle, scanning, optimizing, score and finished states,
 * redrawing the views in handle for each SecurityViewState the view model pushes. The companion
 * methods move the flow forward: each one updates the screen-state label, in some cases writes a
 * preference or logs an event, and then sends the next intent to the view model. setupScreen
 * handles entry logging and the possible interstitial, and setupViews wires the toolbar and the
 * native banner. playFinishAnimation shows the done frame. Two flags, isInitialLoad and
 * isNavButtonFirst, keep state across repeated FinishedState deliveries.
 */
package com.belmetra.garriren.view.fragments.security

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.belmetra.garriren.CleanerApp
import app.ads.AnalyticsEvent.FirstLaunch
import app.ads.AnalyticsEvent.LaunchByThemself
import app.ads.AnalyticsEvent.ScreenState
import app.ui.base.BaseScreenFragment
import com.belmetra.garriren.databinding.FragmentSecurityCheckBinding
import app.cleaner.util.AdSettings
import app.ui.screen.BoostType
import app.security.check.ui.NoOpIntListener
import app.security.check.ui.SecurityCheckViewModel
import app.security.check.ui.SecurityCheckViewModel.SecurityViewIntent
import app.security.check.ui.SecurityCheckViewModel.SecurityViewState
import app.security.check.ui.ShowOptimizationInterstitialAction
import app.security.check.ui.ShowScanningInterstitialAction
import app.security.check.ui.UpdateProgressViewsAction
import app.state.UiState
import common.extensions.currentTime
import common.extensions.disableClick
import common.extensions.enableClick
import common.extensions.hide
import app.ads.manager.placementName
import common.extensions.show
import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService
import app.ads.manager.AdManager
import app.ads.manager.showInterstitial
import app.alert.model.Alert
import app.events.EventLogger
import net.garriren.androidapp.R

class SecurityCheckFragment :
    BaseScreenFragment<FragmentSecurityCheckBinding>(FragmentSecurityCheckBinding::inflate) {
    
    /**
     * Delegated through viewModels(), so the instance is scoped to this fragment and lives through
     * configuration changes.
     */
    override val viewModel: SecurityCheckViewModel by viewModels()
    
    /**
     * Starts true and is cleared the first time FinishedState is handled. Nothing in this class
     * sets it back to true.
     */
    private var isInitialLoad = true
    /**
     * Passed to setupNavButton and then cleared in playFinishAnimation, so only the first finish
     * animation on this fragment instance passes true.
     */
    private var isNavButtonFirst: Boolean = true

    override fun shouldShowAds(): Boolean = true

    /**
     * Sets the label to security_start_screen before any logging. The first-launch check and the
     * tap check are independent, so a first launch opened from a tap logs both events.
     */
    override fun setupScreen() {
        screenOptions.screenState.state = ScreenState.security_start_screen
        if (screenOptions.isFirstLaunch) {
            EventLogger.instance.logEvent(FirstLaunch(FirstLaunch.FirstLaunchScreen.security_start_screen))
        }

        if (screenOptions.isFromTap) {
            EventLogger.instance.logEvent(LaunchByThemself(LaunchByThemself.ThemselfAction.security_optimization))
        }

        // A screen opened from a tap or from the widget gets the interstitial. The banner
        // uses the same condition in playFinishAnimation.
        if (screenOptions.isFromTap || screenOptions.isFromWidget) {
            // Interstitial for this screen
            AdManager.getInstance().showInterstitial(
                requireActivity(),
                placementName("security_open", screenOptions.isFirstLaunch),
                screenOptions.isFirstLaunch,
            )
        }
    }

    override fun setupViews() {
        // The toolbar gets !isFirstLaunch here, and on first launch the back button is also hidden
        // outright, so that screen has no way back.
        binding.toolbarSecurityCheck.configureButtons(findNavController(), true, !screenOptions.isFirstLaunch, screenOptions)
        if (screenOptions.isFirstLaunch) {
            binding.toolbarSecurityCheck.hideBackButton()
        }
        binding.bannerView.bindNativeAd()
    }

    /**
     * Each state hands off to the next through intents. The idle button or a tap sends LoadIntent.
     * The ScanningState animation sends CheckDateIntent after its interstitial, and the found
     * button sends OptimizeIntent. The OptimizingState animation sends FinishIntent after its
     * interstitial.
     */
    override suspend fun handle(state: UiState) {
        // A UiState that is none of the five SecurityViewState types matches no branch and leaves
        // the views as they are.
        when (state) {
            is SecurityViewState.IdleState -> binding.apply {
                // Clicks are enabled only in this branch. Every other state disables them, but the
                // LoadIntent listener set below stays attached.
                securityCheckAnimView.enableClick()
                securityScanIdleFrame.show()
                securityScanningStateFrame.hide()
                securityDoneStateFrame.hide()

                shield.setIconResource(R.drawable.ic_shield_s)
                bug.setIconResource(R.drawable.ic_bug)
                lock.setIconResource(R.drawable.ic_lock)
                securityCheckAnimView.binding.animation.setFrame(180)
                securityCheckAnimView.binding.icon.isVisible = true
                // Both the idle button and a tap on the animation view end in LoadIntent. The
                // button goes through onLoad and the view sends the intent directly.
                bindSubscriptionButton(securityIdleStateButton, false, action = { onLoad(this@SecurityCheckFragment) })
                securityCheckAnimView.setOnClickListener {
                    sendIntentToViewModel(SecurityViewIntent.LoadIntent)
                }
            }

            is SecurityViewState.ScanningState -> binding.apply {
                if (screenOptions.isFirstLaunch) {
                    EventLogger.instance.logEvent(FirstLaunch(FirstLaunch.FirstLaunchScreen.security_scan_screen))
                }
                shield.setIconResource(R.drawable.ic_shield_s)
                bug.setIconResource(R.drawable.ic_bug)
                lock.setIconResource(R.drawable.ic_lock)
                // Disabling clicks while the listener from IdleState remains stops a tap during
                // the scan from sending another LoadIntent.
                securityCheckAnimView.disableClick()
                securityScanIdleFrame.hide()
                securityScanningStateFrame.show()
                securityDoneStateFrame.hide()
                // isInvisible keeps the button's layout space, so the frame does not shift when
                // ScoreState later makes it visible.
                securityFoundStateButton.isInvisible = true
                securityScanningStateHeader.text = getString(R.string.text_scanning_)
                securityScanningStateHeader.isVisible = true
                // The progress callback fills the three section bars. The end callback shows the
                // scanning interstitial, after which CheckDateIntent is sent.
                securityCheckAnimView.startAnimation(
                    CleanerApp.getAnimationDurationMillis(),
                    UpdateProgressViewsAction(this@SecurityCheckFragment),
                    ShowScanningInterstitialAction(this@SecurityCheckFragment),
                )
            }

            is SecurityViewState.OptimizingState -> binding.apply {
                if (screenOptions.isFirstLaunch) {
                    EventLogger.instance.logEvent(FirstLaunch(FirstLaunch.FirstLaunchScreen.security_optimize_screen))
                }
                // Only ScoreState sets these icons visible again. IdleState and ScanningState
                // just reset their icon resources.
                shield.isGone = true
                // isGone removes these icons from layout, unlike the isInvisible calls used on the
                // button and header.
                bug.isGone = true
                lock.isGone = true
                securityCheckAnimView.disableClick()
                securityScanIdleFrame.hide()
                securityScanningStateFrame.show()
                securityDoneStateFrame.hide()
                securityFoundStateButton.isInvisible = true
                securityScanningStateHeader.text = getString(R.string.text_please_wait)
                securityScanningStateHeader.isVisible = true
                // This animation has no progress callback. The end callback shows the optimization
                // interstitial, after which FinishIntent is sent.
                securityCheckAnimView.startAnimation(
                    CleanerApp.getAnimationDurationMillis(),
                    NoOpIntListener,
                    ShowOptimizationInterstitialAction(this@SecurityCheckFragment),
                )
            }

            is SecurityViewState.ScoreState -> binding.apply {
                shield.setIconResource(R.drawable.ic_shield_s)
                bug.setIconResource(R.drawable.ic_bug)
                lock.setIconResource(R.drawable.ic_lock)
                // Adds the three counts. The sum goes to the animation view's progress further
                // down.
                val total: Int = state.safeCount + state.warningCount + state.riskCount
                securityCheckAnimView.disableClick()
                securityScanIdleFrame.hide()
                securityScanningStateFrame.show()
                securityDoneStateFrame.hide()
                // The header keeps its space while hidden, and the found button takes its place in
                // the same frame.
                securityScanningStateHeader.isInvisible = true
                securityFoundStateButton.isVisible = true
                shield.setCount(state.safeCount)
                bug.setCount(state.warningCount)
                lock.setCount(state.riskCount)
                shield.isVisible = true
                bug.isVisible = true
                lock.isVisible = true
                // The found button starts the optimization and opens the subscription screen; the
                // optimization runs on when the user comes back.
                bindSubscriptionButton(securityFoundStateButton, false, action = {
                    onStartOptimization(this@SecurityCheckFragment)
                    SecurityCheckFragmentDirections.actionSecurityCheck2ToSecurityCheckSubscriptionFragment(BoostType.SECURITY).navigateFrom(
                        this@SecurityCheckFragment,
                    )
                })
                // With safe 5, warning 2 and risk 1, the progress becomes 8, however often the state
                // arrives.
                securityCheckAnimView.progress = total
                securityCheckAnimView.binding.icon.isGone = true
                securityCheckAnimView.binding.subtitle.isGone = true
                // The title is read back from the view's progress property, not taken from total,
                // so it shows whatever value the view stored.
                securityCheckAnimView.binding.title.text = securityCheckAnimView.progress.toString()
                securityCheckAnimView.binding.linear.isVisible = true
                // The bottom header is hidden only in this branch, and no state handled in this
                // class shows it again.
                securityCheckBottomHeader.hide()
                securityScanIdleFrame.hide()
            }

            is SecurityViewState.FinishedState -> binding.apply {
                securityCheckAnimView.disableClick()
                // Both branches call playFinishAnimation. The only difference is that the first
                // FinishedState also clears isInitialLoad.
                if (!isInitialLoad) {
                    playFinishAnimation()
                } else {
                    isInitialLoad = false
                    playFinishAnimation()
                }
            }
        }
    }

    /**
     * Runs on every FinishedState delivery, so the optimized broadcast with the widget security
     * alert is sent each time. The back button is hidden and the done frame replaces the idle and
     * scanning frames.
     */
    fun playFinishAnimation() = binding.run {
        CleanerNotificationsService.sendOptimizedBroadcast(
            context,
            Alert.WidgetAlert.WidgetSecurityAlert.instance
        )
        toolbarSecurityCheck.hideBackButton()
        bannerView.updateAdVisibility(screenOptions.isFromTap || screenOptions.isFromWidget)
        securityScanIdleFrame.hide()
        securityScanningStateFrame.hide()
        securityDoneStateFrame.show()

        // The done button gets an empty action here. Its navigation behaviour comes from
        // setupNavButton on the next line.
        bindSubscriptionButton(
            securityDoneStateButton,
            false,
            action = {},
        )
        securityDoneStateButton.setupNavButton(BoostType.SECURITY, screenOptions, isNavButtonFirst)
        // Cleared after the first call, so a later FinishedState sets up the same button with
        // false.
        isNavButtonFirst = false
        // The callback given to playDoneAnimation is empty, so nothing in the flow waits for the
        // done animation to end.
        securityCheckAnimView.playDoneAnimation { }
    }

    companion object {
        @JvmStatic
        fun onLoad(fragment: SecurityCheckFragment) {
            fragment.sendIntentToViewModel(SecurityViewIntent.LoadIntent)
        }

        /**
         * apply on the preference editor updates the in-memory value at once and writes to disk in
         * the background. The state label and OptimizeIntent follow only after that edit is
         * queued.
         */
        @JvmStatic
        fun onStartOptimization(fragment: SecurityCheckFragment) {
            // Remember when the security check last ran
            AdSettings.preferences.edit().putLong(
                "lastSecurityDate",
                currentTime(),
            ).apply()
            fragment.screenOptions.screenState.state = ScreenState.security_finish_screen
            fragment.sendIntentToViewModel(SecurityViewIntent.OptimizeIntent)
        }

        @JvmStatic
        fun onScanningFinished(fragment: SecurityCheckFragment) {
            // The label changes to security_scanning_finished_screen before CheckDateIntent is
            // sent, so the new label is already in place when the view model receives the intent.
            fragment.screenOptions.screenState.state = ScreenState.security_scanning_finished_screen
            fragment.sendIntentToViewModel(SecurityViewIntent.CheckDateIntent)
        }

        @JvmStatic
        fun onFinishScreen(fragment: SecurityCheckFragment) {
            // Sets the optimization-finished label and logs the first-launch finish event where
            // relevant, both before FinishIntent is sent.
            fragment.screenOptions.screenState.state = ScreenState.security_optimization_finished_screen
            if (fragment.screenOptions.isFirstLaunch) {
                EventLogger.instance.logEvent(FirstLaunch(FirstLaunch.FirstLaunchScreen.security_finish_screen))
            }
            fragment.sendIntentToViewModel(SecurityViewIntent.FinishIntent)
        }
    }
}
