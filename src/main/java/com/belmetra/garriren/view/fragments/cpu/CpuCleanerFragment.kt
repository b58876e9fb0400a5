/*
 * Shows the CPU cool-down screen by mapping each CpuCleanerViewModel state (Idle, Scanning,
 * Progress, Optimizing, Finished) onto the round scan button, the bottom button, a header and a
 * description. User taps become ScanRequest or OptimizeRequest intents sent to the view model,
 * whose next state comes back through handle. Each Progress state schedules a CpuScanTimerTask on
 * the fragment's Timer. Finished stores the cool-down time, sends a widget broadcast and sets up
 * the navigation button. firstVisit and finishScreenLogPending keep handle's effects from
 * repeating when a state is delivered more than once.
 */
package com.belmetra.garriren.view.fragments.cpu

import android.view.View
import androidx.fragment.app.viewModels
import app.ads.manager.AdManager
import app.alert.model.Alert
import app.events.EventLogger
import app.ads.AnalyticsEvent
import app.ads.AnalyticsEvent.ScreenState
import app.ui.base.BaseScreenFragment
import app.state.UiState
import com.belmetra.garriren.databinding.FragmentCpuCleanerBinding
import app.ui.screen.BoostType
import app.clean.cpu.CpuCleanerViewModel
import app.clean.cpu.CpuScanTimerTask
import app.cleaner.util.AdSettings
import com.belmetra.garriren.view.customViews.cpu.CpuScanButton
import app.ads.manager.showInterstitial
import common.extensions.disableClick
import common.extensions.enableClick
import androidx.navigation.fragment.findNavController
import app.ads.manager.placementName
import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService
import java.util.Timer
import net.garriren.androidapp.R

/**
 * The base class inflates the binding through FragmentCpuCleanerBinding::inflate; setupViews,
 * setupScreen and handle override its hooks.
 */
class CpuCleanerFragment : BaseScreenFragment<FragmentCpuCleanerBinding>(FragmentCpuCleanerBinding::inflate) {

    /**
     * Scoped to this fragment by viewModels(), so the state survives configuration changes but not
     * leaving the screen.
     */
    override val viewModel: CpuCleanerViewModel by viewModels()
    override fun shouldShowAds() = true
    /**
     * True until the first Finished state is handled; it is passed to setupNavButton and then
     * cleared, so later Finished deliveries pass false.
     */
    private var firstVisit = true
    private var finishScreenLogPending = true
    // Runs the Progress step's delayed task; cancelled when the fragment is destroyed.
    private val timer = Timer()

    override fun setupViews() {
        // The back button is enabled only when this is not the first launch, and on first launch
        // it is also hidden outright.
        binding.toolbarCpuCleaner.configureButtons(findNavController(), true, !navigateOptions.isFirstLaunch, navigateOptions)
        if (navigateOptions.isFirstLaunch) {
            binding.toolbarCpuCleaner.hideBackButton()
        }
        // The native ad goes into bannerView; Finished later updates its visibility based on how
        // the screen was opened.
        bindNativeAd(binding.bannerView)
    }

    override fun setupScreen() {
        // Marks the start screen; the Finished branch replaces this with cpu_finish_screen.
        navigateOptions.screenState.state = ScreenState.cpu_start_screen
        if (navigateOptions.isFirstLaunch) {
            EventLogger.instance.logEvent(
                AnalyticsEvent.FirstLaunch(
                    AnalyticsEvent.FirstLaunch.FirstLaunchScreen.cpu_start_screen
                )
            )
        }
        if (navigateOptions.isFromTap) {
            EventLogger.instance.logEvent(
                AnalyticsEvent.LaunchByThemself(
                    AnalyticsEvent.LaunchByThemself.ThemselfAction.cpu_optimization
                )
            )
        }
        // An interstitial appears only when the screen was opened from a tap or a widget; the
        // placement name is built from "cpu_open" and the first-launch flag.
        if (navigateOptions.isFromTap || navigateOptions.isFromWidget)
            AdManager.getInstance().showInterstitial(
                requireActivity(),
                placement = placementName("cpu_open", navigateOptions.isFirstLaunch),
                isFirstLaunch = navigateOptions.isFirstLaunch
            )

    }

    override suspend fun handle(state: UiState) {
        // The cast is unchecked: a state of another type throws ClassCastException before any
        // branch runs.
        when (val cpuState = state as CpuCleanerViewModel.CpuCleanerState) {

            is CpuCleanerViewModel.CpuCleanerState.Idle -> {
                // Idle shows only the scan button; INVISIBLE, not GONE, keeps the header and
                // description holding their layout space.
                binding.cpuCleanerBottomButton.setText(getString(R.string.button_scan))
                binding.cpuCleanerBottomButton.visibility = View.VISIBLE
                // The bottom button and the round button (bound below) both lead to a ScanRequest
                // intent.
                bindSubscriptionButton(binding.cpuCleanerBottomButton, false) {
                    requestScan()
                }
                binding.cpuCleanerBottomDescription.visibility = View.INVISIBLE
                binding.cpuCleanerBottomHeader.visibility = View.INVISIBLE
                binding.btnCleanCpu.enableClick()
                binding.btnCleanCpu.setOnClickListener(::onBottomButtonClick)
            }

            is CpuCleanerViewModel.CpuCleanerState.Scanning -> {
                if (navigateOptions.isFirstLaunch) {
                    EventLogger.instance.logEvent(
                        AnalyticsEvent.FirstLaunch(
                            AnalyticsEvent.FirstLaunch.FirstLaunchScreen.cpu_scan_screen
                        )
                    )
                }
                // While scanning, the round button is disabled and the bottom button gets a no-op
                // listener and is hidden, so neither can start a second scan.
                binding.btnCleanCpu.disableClick()
                bindSubscriptionButton(binding.cpuCleanerBottomButton, false) { }
                binding.cpuCleanerBottomButton.visibility = View.INVISIBLE
                binding.cpuCleanerBottomHeader.setText(getString(R.string.text_please_wait))
                binding.cpuCleanerBottomHeader.visibility = View.VISIBLE
                binding.cpuCleanerBottomDescription.setText(
                    getString(R.string.text_make_cpu_scan)
                )
                binding.cpuCleanerBottomDescription.visibility = View.VISIBLE
                // Animators are created before setAnimating(true) turns them on; Optimizing
                // repeats this order.
                binding.btnCleanCpu.createAnimators()
                binding.btnCleanCpu.setState(
                    CpuScanButton.ViewState.Scanning(
                        getString(R.string.text_processor),
                        getString(R.string.text_scanning)
                    )
                )
                binding.btnCleanCpu.setAnimating(true)
            }

            is CpuCleanerViewModel.CpuCleanerState.Progress -> {
                // The state's progress value is used as the current process index, while the
                // percentage is fixed at 100.
                val progress = cpuState.progress
                binding.btnCleanCpu.disableClick()
                binding.btnCleanCpu.setPercentage(100)
                binding.btnCleanCpu.setCurrentProcessIndex(progress)
                binding.cpuCleanerBottomButton.visibility = View.VISIBLE
                binding.cpuCleanerBottomButton.setText(getString(R.string.button_cooldown_cpu))
                // The bottom button now reads as cool down and sends OptimizeRequest instead of
                // ScanRequest.
                bindSubscriptionButton(binding.cpuCleanerBottomButton, false) {
                    requestClean()
                }
                binding.cpuCleanerBottomHeader.visibility = View.INVISIBLE
                binding.cpuCleanerBottomDescription.visibility = View.INVISIBLE
                // Stops the scanning animation started in the Scanning branch.
                binding.btnCleanCpu.setAnimating(false)
                // Every Progress state schedules a task that runs once after 50 ms on the timer's
                // own thread, not the main thread.
                timer.schedule(CpuScanTimerTask(this), 50L)
            }

            is CpuCleanerViewModel.CpuCleanerState.Optimizing -> {
                if (navigateOptions.isFirstLaunch) {
                    EventLogger.instance.logEvent(
                        AnalyticsEvent.FirstLaunch(
                            AnalyticsEvent.FirstLaunch.FirstLaunchScreen.cpu_optimize_screen
                        )
                    )
                }
                binding.btnCleanCpu.disableClick()
                bindSubscriptionButton(binding.cpuCleanerBottomButton, false) {}
                binding.cpuCleanerBottomButton.visibility = View.INVISIBLE
                binding.cpuCleanerBottomHeader.setText(getString(R.string.text_please_wait))
                binding.cpuCleanerBottomHeader.visibility = View.VISIBLE
                // The description stays visible but is emptied, so only the header text shows.
                binding.cpuCleanerBottomDescription.setText(null)
                binding.cpuCleanerBottomDescription.visibility = View.VISIBLE
                binding.btnCleanCpu.createAnimators()
                // Reuses the Scanning view state, only with the unload and processes labels.
                binding.btnCleanCpu.setState(
                    CpuScanButton.ViewState.Scanning(
                        getString(R.string.text_unload),
                        getString(R.string.text_processes)
                    )
                )
                binding.btnCleanCpu.setAnimating(true)
            }

            is CpuCleanerViewModel.CpuCleanerState.Finished -> {
                // remember when the CPU was last cooled down
                // The value is epoch milliseconds, and apply() writes it to disk asynchronously.
                AdSettings.preferences.edit().putLong("lastCpuDate", System.currentTimeMillis()).apply()
                navigateOptions.screenState.state = ScreenState.cpu_finish_screen

                // finishScreenLogPending starts true and is cleared here, so the first-launch finish
                // event is logged at most once per fragment instance even if Finished is delivered
                // again.
                if (navigateOptions.isFirstLaunch && finishScreenLogPending) {
                    finishScreenLogPending = false
                    EventLogger.instance.logEvent(
                        AnalyticsEvent.FirstLaunch(
                            AnalyticsEvent.FirstLaunch.FirstLaunchScreen.cpu_finish_screen
                        )
                    )
                }
                // Tells the notifications service, through the widget CPU alert, that optimization
                // has finished.
                CleanerNotificationsService.sendOptimizedBroadcast(
                    context, Alert.WidgetAlert.WidgetCpuAlert.instance
                )
                // The back button is hidden on the finish screen whatever the launch source,
                // leaving the navigation button as the way out.
                binding.toolbarCpuCleaner.hideBackButton()
                binding.btnCleanCpu.disableClick()
                binding.cpuCleanerBottomHeader.setText(
                    getString(R.string.text_well_done)
                )
                binding.cpuCleanerBottomHeader.visibility = View.VISIBLE
                binding.cpuCleanerBottomDescription.setText(
                    getString(R.string.text_cpu_cooldown_done_info)
                )
                binding.cpuCleanerBottomDescription.visibility = View.VISIBLE
                binding.cpuCleanerBottomButton.visibility = View.VISIBLE
                bindSubscriptionButton(binding.cpuCleanerBottomButton, false) {}
                // Configures the bottom button to navigate on from a CPU boost; firstVisit is
                // cleared right after so later calls get false.
                binding.cpuCleanerBottomButton.setupNavButton(
                    BoostType.CPU,
                    navigateOptions,
                    firstVisit
                )
                firstVisit = false
                binding.btnCleanCpu.setState(CpuScanButton.ViewState.Completed)
                // Ad visibility depends on whether the screen was opened from a tap or a widget.
                updateAdVisibility(binding.bannerView, navigateOptions.isFromTap || navigateOptions.isFromWidget)

            }

        }
    }

    /**
     * Only defers to the base class; the timer is not touched here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled in onDestroy, not onDestroyView. A cancelled java.util.Timer
        // takes no new tasks, and a later schedule call throws IllegalStateException.
        timer.cancel()
    }

    internal fun requestScan() {
        // Passes the activity and the current navigate options to the view model along with the
        // scan request.
        sendIntentToViewModel(CpuCleanerViewModel.CpuCleanerIntent.ScanRequest(requireActivity(), navigateOptions))
    }

    internal fun requestClean() {
        // Same shape as requestScan but asks the view model to optimize.
        sendIntentToViewModel(CpuCleanerViewModel.CpuCleanerIntent.OptimizeRequest(requireActivity(), navigateOptions))
    }

    /**
     * The unused View parameter matches View.OnClickListener, so this can be passed as a method
     * reference.
     */
    private fun onBottomButtonClick(view: View) {
        sendIntentToViewModel(CpuCleanerViewModel.CpuCleanerIntent.ScanRequest(requireActivity(), navigateOptions))
    }

}
