package com.belmetra.garriren.view.fragments.security

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.belmetra.garriren.CleanerApp
import app.ads.FirstLaunch
import app.ads.LaunchByThemself
import app.ads.ScreenState
import app.ui.base.BaseScreenFragment
import com.belmetra.garriren.databinding.FragmentSecurityCheckBinding
import app.cleaner.util.AdSettings
import app.ui.screen.BoostType
import app.security.check.ui.SecurityCheckViewModel.SecurityViewIntent
import app.security.check.ui.SecurityCheckViewModel.SecurityViewState
import d.z.l_2
import e.c.b.a.a
import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService
import app.ads.manager.AdManager
import app.alert.model.Alert
import app.events.EventLogger
import net.garriren.androidapp.R

class SecurityCheckFragment :
    BaseScreenFragment<FragmentSecurityCheckBinding, SecurityCheckViewModel>(FragmentSecurityCheckBinding::inflate) {
    
    private val viewModel: SecurityCheckViewModel by viewModels()
    
    private var isInitialLoad = true
    private var isNavButtonFirst: Boolean = true

    override fun shouldShowAds(): Boolean = true

    override fun setupScreen() {
        screenOptions.screenTracker.currentScreen = ScreenState.security_start_screen
        if (screenOptions.isFirstLaunch) {
            EventLogger.instance.logEvent(FirstLaunch(FirstLaunch.FirstLaunchScreen.security_start_screen))
        }

        if (screenOptions.launchedByItself) {
            EventLogger.instance.logEvent(LaunchByThemself(LaunchByThemself.ThemselfAction.security_optimization))
        }

        // A self-launched screen gets the interstitial even when adsEnabled is false. The banner
        // uses the same condition in playFinishAnimation.
        if (screenOptions.launchedByItself || screenOptions.adsEnabled) {
            // Interstitial for this screen; unset arguments are filled in from their defaults (mask 38)
            l_2.Y(
                AdManager.instance,
                requireActivity(),
                false,
                0,
                l_2.k0("security_open", screenOptions.isFirstLaunch),
                screenOptions.isFirstLaunch,
                null,
                38,
                null,
            )
        }
    }

    override fun getViewModel(): SecurityCheckViewModel = viewModel

    override fun setupViews() {
        l_2.i1(this).resetNavigation()
        // The back button is disabled on first launch, and the next step also hides it.
        binding.toolbarSecurityCheck.configureButtons(l_2.i1(this), true, !screenOptions.isFirstLaunch, screenOptions)
        if (screenOptions.isFirstLaunch) {
            binding.toolbarSecurityCheck.hideBackButton()
        }
        binding.bannerView.bindNativeAd()
    }

    /**
     * Each state hands off to the next through intents. The idle button or a tap sends LoadIntent.
     * The CompletedState animation sends StartScanIntent when it starts and CheckDateIntent when
     * it ends. The ScanningState animation sends FinishIntent when it ends.
     */
    override suspend fun handle(state: SecurityCheckViewModel.SecurityViewState) {
        when (state) {
            is SecurityViewState.IdleState -> binding.apply {
                l_2.d0(securityCheckAnimView)
                l_2.M1(securityScanIdleFrame)
                l_2.M0(securityScanningStateFrame)
                l_2.M0(securityDoneStateFrame)

                shield.setIconResource(R.drawable.ic_shield_s)
                bug.setIconResource(R.drawable.ic_bug)
                lock.setIconResource(R.drawable.ic_lock)
                securityCheckAnimView.binding.animationView.setFrame(180)
                securityCheckAnimView.binding.antivirusIcon.isVisible = true
                // The idle button and a tap on the animation view both send LoadIntent.
                bindSubscriptionButton(securityIdleStateButton, false, action = { onLoad(this@SecurityCheckFragment) })
                securityCheckAnimView.setOnClickListener {
                    sendIntentToViewModel(SecurityViewIntent.LoadIntent)
                }
            }

            is SecurityViewState.CompletedState -> binding.apply {
                if (screenOptions.isFirstLaunch) {
                    EventLogger.instance.logEvent(FirstLaunch(FirstLaunch.FirstLaunchScreen.security_scan_screen))
                }
                shield.setIconResource(R.drawable.ic_shield_s)
                bug.setIconResource(R.drawable.ic_bug)
                lock.setIconResource(R.drawable.ic_lock)
                l_2.X(securityCheckAnimView)
                l_2.M0(securityScanIdleFrame)
                l_2.M1(securityScanningStateFrame)
                l_2.M0(securityDoneStateFrame)
                securityFoundStateButton.isInvisible = true
                securityScanningStateHeader.text = getString(R.string.text_scanning_)
                securityScanningStateHeader.isVisible = true
                // The start callback writes the scan date and sends StartScanIntent. The end
                // callback sends CheckDateIntent, so the date is always stored before
                // CheckDateIntent is sent.
                securityCheckAnimView.startAnimation(CleanerApp.filesIcon(), {
                    onStartScanScreen(this@SecurityCheckFragment)
                }) { onScanningFinished(this@SecurityCheckFragment) }
            }

            is SecurityViewState.ScanningState -> binding.apply {
                if (screenOptions.isFirstLaunch) {
                    EventLogger.instance.logEvent(FirstLaunch(FirstLaunch.FirstLaunchScreen.security_optimize_screen))
                }
                // Only ScoreState sets these icons visible again. IdleState and CompletedState
                // just reset their icon resources.
                shield.isGone = true
                bug.isGone = true
                lock.isGone = true
                l_2.X(securityCheckAnimView)
                l_2.M0(securityScanIdleFrame)
                l_2.M1(securityScanningStateFrame)
                l_2.M0(securityDoneStateFrame)
                securityFoundStateButton.isInvisible = true
                securityScanningStateHeader.text = getString(R.string.text_please_wait)
                securityScanningStateHeader.isVisible = true
                // This animation has an empty start callback, so the scan date is written only
                // during the CompletedState pass.
                securityCheckAnimView.startAnimation(CleanerApp.filesIcon(), {}) {
                    onFinishScreen(this@SecurityCheckFragment)
                }
            }

            is SecurityViewState.ScoreState -> binding.apply {
                shield.setIconResource(R.drawable.ic_shield_s)
                bug.setIconResource(R.drawable.ic_bug)
                lock.setIconResource(R.drawable.ic_lock)
                // This is the sum of the three counts, for example 5 + 2 + 1 = 8.
                val total: Int = state.safeCount + state.warningCount + state.riskCount
                l_2.X(securityCheckAnimView)
                l_2.M0(securityScanIdleFrame)
                l_2.M1(securityScanningStateFrame)
                l_2.M0(securityDoneStateFrame)
                securityScanningStateHeader.isInvisible = true
                securityFoundStateButton.isVisible = true
                shield.setCount(state.safeCount)
                bug.setCount(state.warningCount)
                lock.setCount(state.riskCount)
                shield.isVisible = true
                bug.isVisible = true
                lock.isVisible = true
                bindSubscriptionButton(securityFoundStateButton, false, action = {
                    SecurityCheckFragmentDirections.actionSecurityCheck2ToSecurityCheckSubscriptionFragment(BoostType.SECURITY).navigateMe(
                        this@SecurityCheckFragment,
                    )
                })
                // This adds to progress rather than setting it. With safe 5, warning 2 and risk 1,
                // a progress of 0 becomes 8. A second identical ScoreState would then show 16.
                securityCheckAnimView.progress += total
                securityCheckAnimView.binding.antivirusIcon.isGone = true
                securityCheckAnimView.binding.securityTextView.isGone = true
                securityCheckAnimView.binding.progressText.text = securityCheckAnimView.progress.toString()
                securityCheckAnimView.binding.issuesFoundFrame.isVisible = true
                l_2.M0(securityCheckBottomHeader)
                l_2.M0(securityScanIdleFrame)
            }

            is SecurityViewState.FinishedState -> binding.apply {
                l_2.X(securityCheckAnimView)
                // Both branches play the finish animation, so it runs on every FinishedState. The
                // flag only records that the first one has been handled.
                if (!isInitialLoad) {
                    playFinishAnimation()
                } else {
                    isInitialLoad = false
                    playFinishAnimation()
                }
            }
        }
    }

    fun playFinishAnimation() = binding.run {
        // The optimized broadcast goes out each time the finish animation plays, not just once.
        CleanerNotificationsService.sendOptimizedBroadcast(
            context,
            Alert.WidgetAlert.WidgetSecurityAlert
        )
        // The back button stays hidden after any finish, not only on first launch.
        toolbarSecurityCheck.hideBackButton()
        // This uses the same condition that decides whether the interstitial is requested in
        // setupScreen.
        bannerView.updateAdVisibility(screenOptions.launchedByItself || screenOptions.adsEnabled)
        l_2.M0(securityScanIdleFrame)
        l_2.M0(securityScanningStateFrame)
        l_2.M1(securityDoneStateFrame)

        bindSubscriptionButton(
            securityDoneStateButton,
            false,
            action = {},
        )
        securityDoneStateButton.setupNavButton(BoostType.SECURITY, screenOptions, isNavButtonFirst)
        // Only the first setupNavButton call in this fragment's lifetime gets true. Every later
        // finish passes false.
        isNavButtonFirst = false
        securityCheckAnimView.playDoneAnimation { }
    }

    companion object {
        /**
         * These helpers take the fragment as a parameter so they can be used as callbacks for the
         * buttons and animations.
         */
        @JvmStatic
        fun onLoad(fragment: SecurityCheckFragment) {
            fragment.sendIntentToViewModel(SecurityViewIntent.LoadIntent)
        }

        @JvmStatic
        fun onStartScanScreen(fragment: SecurityCheckFragment) {
            // Remember when the security check last ran
            AdSettings.preferences.edit().putLong(
                "lastSecurityDate",
                a.I(),
            ).apply()
            fragment.screenOptions.screenTracker.currentScreen = ScreenState.security_finish_screen
            fragment.sendIntentToViewModel(SecurityViewIntent.StartScanIntent)
        }

        @JvmStatic
        fun onScanningFinished(fragment: SecurityCheckFragment) {
            fragment.screenOptions.screenTracker.currentScreen = ScreenState.security_scanning_finished_screen
            fragment.sendIntentToViewModel(SecurityViewIntent.CheckDateIntent)
        }

        @JvmStatic
        fun onFinishScreen(fragment: SecurityCheckFragment) {
            fragment.screenOptions.screenTracker.currentScreen = ScreenState.security_optimization_finished_screen
            if (fragment.screenOptions.isFirstLaunch) {
                EventLogger.instance.logEvent(FirstLaunch(FirstLaunch.FirstLaunchScreen.security_finish_screen))
            }
            fragment.sendIntentToViewModel(SecurityViewIntent.FinishIntent)
        }
    }
}
