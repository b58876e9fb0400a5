/*
 * Drives a battery screen through idle, scanning, choosing, optimizing and done states, showing
 * one of four frames and hiding the rest for each state handled in handle. Button taps and the end
 * of each text cycle send events to the view model through sendIntentToViewModel, and its later
 * states come back through handle. Scanning and optimizing both run the Lottie animation and the
 * text cycle over the same duration from CleanerApp, so the animation and the texts span that time
 * together. Three pending flags start true and are cleared on first use, limiting some analytics
 * to once per fragment instance and telling the done button whether this is its first showing.
 * setupScreen may show an interstitial for tap or widget launches and then ask the system for a
 * battery optimization exemption.
 */
package com.belmetra.garriren.view.fragments.battery

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.cleaner.util.isIgnoringBatteryOptimizations
import common.extensions.hide
import app.ads.manager.placementName
import common.extensions.show
import app.ads.manager.AdManager
import app.ads.manager.showInterstitial
import app.alert.model.Alert
import app.events.EventLogger
import app.ads.AnalyticsEvent
import com.belmetra.garriren.CleanerApp
import app.ui.base.BaseScreenFragment
import app.state.UiState
import app.binding.FragmentBatteryCheckBinding
import app.ui.screen.BoostType
import battery.check.ui.BatteryCheckViewModel
import battery.check.ui.OptimizationInterstitialAction
import battery.check.ui.ScanningInterstitialAction
import battery.check.ui.optimizationDelayCoroutine
import battery.check.ui.scanningDelayCoroutine
import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService
import kotlinx.coroutines.Job
import net.garriren.androidapp.R

class BatteryCheckFragment : BaseScreenFragment<FragmentBatteryCheckBinding>(BatteryBindingInflater) {

    /**
     * A constant, so shouldShowAds always reports true.
     */
    private val hasBanner = true

    override val viewModel: BatteryCheckViewModel by viewModels()

    override fun shouldShowAds(): Boolean {
        return hasBanner
    }

    /**
     * Cleared on first use, so each first-launch event for scan or optimize is logged at most once
     * while this fragment instance lives.
     */
    private var scanScreenPending = true
    private var optimizeScreenPending = true
    /**
     * Passed as firstScan to setupNavButton, so it is true only the first time DoneState is
     * handled.
     */
    private var doneScreenPending = true

    /**
     * Bound to the idle button; records the scanning screen state for analytics before sending the
     * scan request.
     */
    internal fun showScanning() {
        screenOptions.screenState.state = AnalyticsEvent.ScreenState.battery_scanning_screen

        if (screenOptions.isFirstLaunch && scanScreenPending) {
            scanScreenPending = false
            EventLogger.instance.logEvent(
                AnalyticsEvent.FirstLaunch(
                    AnalyticsEvent.FirstLaunch.FirstLaunchScreen.battery_scan_screen
                )
            )
        }
        sendIntentToViewModel(
            BatteryCheckViewModel.ViewModelEvent.ScanRequestEvent
        )
    }

    internal fun startOptimizing() {
        screenOptions.screenState.state = AnalyticsEvent.ScreenState.battery_optimization_screen

        if (screenOptions.isFirstLaunch && optimizeScreenPending) {
            optimizeScreenPending = false
            EventLogger.instance.logEvent(
                AnalyticsEvent.FirstLaunch(
                    AnalyticsEvent.FirstLaunch.FirstLaunchScreen.battery_optimize_screen
                )
            )
        }
        // The checkbox values are read at tap time, so the choices the user made in the choosing
        // frame are what the event carries, together with the activity.
        val event = BatteryCheckViewModel.ViewModelEvent.StartOptimizationEvent(
            requireActivity(),
            binding.checkBoxProcesses.isChecked,
            binding.checkBoxBluetooth.isChecked,
            binding.checkBoxWifi.isChecked,
            binding.checkBoxBrightness.isChecked,
            binding.checkBoxScreenTimeOut.isChecked
        )
        sendIntentToViewModel(
            event
        )
    }

    /**
     * Same as sendIntentToViewModel but internal, so other classes holding this fragment can send
     * events; the returned Job lets them wait for or cancel the send.
     */
    internal fun sendAction(
        event: BatteryCheckViewModel.ViewModelEvent
    ): Job {
        return sendIntentToViewModel(
            event
        )
    }

    override suspend fun handle(state: UiState) {
        // The cast assumes only this view model's states reach here; any other UiState would throw
        // ClassCastException.
        when (state as BatteryCheckViewModel.UiState) {
            is BatteryCheckViewModel.UiState.IdleState -> {
                binding.batteryIdleFrame.show()
                binding.batteryChoosingStateFrame.hide()
                binding.batteryOptimizingStateFrame.hide()
                binding.batteryDoneStateFrame.hide()

                binding
                    .batteryCheckIdleButton
                    .bindSubscriptionButton(
                        false
                    ) {
                        showScanning()
                    }
            }

            is BatteryCheckViewModel.UiState.ScanningState -> {
                // Scanning reuses the optimizing frame, which holds the animation view and the
                // text cycle.
                binding.batteryIdleFrame.hide()
                binding.batteryChoosingStateFrame.hide()
                binding.batteryOptimizingStateFrame.show()
                binding.batteryDoneStateFrame.hide()

                val duration = CleanerApp.getAnimationDurationMillis()

                val texts =
                    resources.getStringArray(R.array.battery_scan_actions).toList()
                // Each text gets an equal share of the duration: with 3000 ms and 6 texts, each
                // text gets 500 ms.
                val delay = duration / texts.size

                with(binding.batteryAnimView) {
                    // Speed and frame are reset because the same view is reused by scanning and
                    // optimizing, which both change its speed.
                    speed = 1.0f
                    frame = 0
                    setMinAndMaxFrame(0, 95)
                    // Stretch the played frame range over the whole scan duration, once the
                    // composition (loaded in the background for a new view) is there
                    addLottieOnCompositionLoadedListener {
                    // this.duration is the full composition length; times 95/152 it gives the time
                    // frames 0 to 95 take at speed 1. Example: a 5000 ms composition gives 3125
                    // ms, and over a 6250 ms scan the speed becomes 0.5, doubling the play time.
                    val speed =
                        (this.duration * (95.0f / 152.0f)) / duration
                    this.speed = speed
                    }
                    playAnimation()
                }

                with(binding.batteryCheckingStateCycle) {
                    setData(texts)
                    // When the text cycle ends, the scanning interstitial is shown and then
                    // OptimizeRequestEvent moves the view model to its next state.
                    showData(
                        progressCallback = scanningDelayCoroutine(delay),
                        completeCallback = ScanningInterstitialAction(this@BatteryCheckFragment)
                    )
                }
            }

            is BatteryCheckViewModel.UiState.ChoosingState -> {
                binding.batteryIdleFrame.hide()
                binding.batteryChoosingStateFrame.show()
                binding.batteryOptimizingStateFrame.hide()
                binding.batteryDoneStateFrame.hide()

                // Bluetooth starts checked only below Android 10 (Q); from Q on it starts
                // unchecked.
                binding.checkBoxBluetooth.isChecked = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

                binding
                    .batteryChoosingButton
                    .bindSubscriptionButton(
                        false
                    ) {
                        startOptimizing()
                    }
            }

            is BatteryCheckViewModel.UiState.OptimizingState -> {
                binding.batteryIdleFrame.hide()
                binding.batteryChoosingStateFrame.hide()
                binding.batteryOptimizingStateFrame.show()
                binding.batteryDoneStateFrame.hide()

                val duration = CleanerApp.getAnimationDurationMillis()

                val texts =
                    resources.getStringArray(R.array.battery_actions).toList()
                val delay = duration / texts.size

                with(binding.batteryAnimView) {
                    speed = 1.0f
                    frame = 0
                    setMinAndMaxFrame(0, 150)
                    // Stretch the played frame range over the whole optimization duration
                    val speed =
                        (this.duration * (150.0f / 152.0f)) / duration
                    this.speed = speed
                    playAnimation()
                }

                with(binding.batteryCheckingStateCycle) {
                    setData(texts)
                    // When the optimization texts finish, the optimization interstitial action
                    // runs with this fragment.
                    showData(
                        progressCallback = optimizationDelayCoroutine(delay),
                        completeCallback = OptimizationInterstitialAction(this@BatteryCheckFragment)
                    )
                }
            }

            is BatteryCheckViewModel.UiState.DoneState -> {

                // Unlike the scan and optimize events, this one is logged every time DoneState is
                // handled during a first launch.
                if (screenOptions.isFirstLaunch) {
                    EventLogger.instance.logEvent(
                        AnalyticsEvent.FirstLaunch(
                            AnalyticsEvent.FirstLaunch.FirstLaunchScreen.battery_finish_screen
                        )
                    )
                }
                // context is the nullable fragment context here, unlike the requireContext used in
                // setupScreen.
                CleanerNotificationsService.sendOptimizedBroadcast(context, Alert.WidgetAlert.WidgetBatteryAlert.instance)

                binding.toolbarBattery.hideBackButton()

                binding.batteryIdleFrame.hide()
                binding.batteryChoosingStateFrame.hide()
                binding.batteryOptimizingStateFrame.hide()
                binding.batteryDoneStateFrame.show()

                // The empty lambda sets no click action; setupNavButton below is then called on
                // the same button.
                binding
                    .batteryDoneStateButton
                    .bindSubscriptionButton(
                        false
                    ) {

                    }

                setupNavButton(
                    button = binding.batteryDoneStateButton,
                    type = BoostType.BATTERY,
                    options = screenOptions,
                    firstScan = doneScreenPending
                )
                doneScreenPending = false

                // The banner's visibility depends on whether the screen was opened from a tap or
                // from the widget.
                binding.bannerView.updateAdVisibility(
                    screenOptions.isFromTap || screenOptions.isFromWidget
                )
            }
        }
    }

    override fun setupViews() {
        binding.toolbarBattery.configureButtons(
            findNavController(),
            true,
            !screenOptions.isFirstLaunch,
            screenOptions
        )

        // On first launch the back button is hidden from the start; DoneState hides it on every
        // launch.
        if (screenOptions.isFirstLaunch) {
            binding.toolbarBattery.hideBackButton()
        }

        binding.bannerView.bindNativeAd()
    }

    override fun setupScreen() {
        // Marks the start screen for analytics before the first-launch and tap-launch events are
        // logged.
        screenOptions.screenState.state = AnalyticsEvent.ScreenState.battery_start_screen

        if (screenOptions.isFirstLaunch) {
            EventLogger.instance.logEvent(
                AnalyticsEvent.FirstLaunch(AnalyticsEvent.FirstLaunch.FirstLaunchScreen.battery_start_screen)
            )
        }

        if (screenOptions.isFromTap) {
            EventLogger.instance.logEvent(
                AnalyticsEvent.LaunchByThemself(
                    AnalyticsEvent.LaunchByThemself.ThemselfAction.battery_saver
                )
            )
        }

        // If opened neither from a tap nor from the widget, no interstitial is shown and the
        // exemption request below never runs.
        if (!screenOptions.isFromTap && !screenOptions.isFromWidget) {
            return
        }

        AdManager.getInstance().showInterstitial(
            activity = requireActivity(),
            placement = placementName("battery_open", screenOptions.isFirstLaunch),
            isFirstLaunch = screenOptions.isFirstLaunch
        ) {
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the interstitial callback runs.
            val context = requireContext()
            // Ask the system to exempt the app from battery optimizations
            if (!isIgnoringBatteryOptimizations(context)) {
                val intent = Intent()
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                // The package URI names this app, so the system request applies to it.
                intent.data = Uri.parse("package:" + context.packageName)
                context.startActivity(intent)
            }
        }
    }

}
