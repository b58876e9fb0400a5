/*
 * Runs a cache-cleaning screen in which the view model's states Initial, Loaded, Scanned, Cleaning
 * and Cleaned each redraw the shared binding in handle. Scanning starts only through the storage
 * permission request, whose granted callback sends StartScan to the view model. Scan results live
 * in ScanManager.cachedResults, which the adapter shows and whose selection flags the check
 * methods change. The selected total is kept in selectedSize; the Cleaning and Cleaned states read
 * it to size the animation and the final message. Per-instance flags keep first-launch events and
 * the first-scan navigation setup from repeating.
 */
package com.belmetra.garriren.view.fragments.cleanCache

import android.view.View
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.karumi.dexter.Dexter
import com.belmetra.garriren.CleanerApp
import com.belmetra.garriren.databinding.FragmentCleanCacheBinding
import com.belmetra.garriren.view.activities.MainActivity
import com.belmetra.garriren.view.customViews.memory.CleanCacheButton
import app.ads.AnalyticsEvent
import app.state.UiState
import app.ui.base.BaseScreenFragment
import app.ui.screen.BoostType
import app.clean.cache.CleanCacheItemListener
import app.clean.cache.CleanCachePermissionListener
import app.clean.cache.StartScanAction
import app.clean.cache.CleanAllAction
import app.clean.cache.CleanCacheViewModel
import app.clean.cache.DeletionAnimatorSetup
import app.clean.cache.EmptyAction
import app.clean.cache.JunkExpandableAdapter
import app.clean.cache.ScanAnimationSetup
import app.clean.cache.ScanningCoroutine
import app.clean.cache.UpdateSizeTextAction
import io.github.galmelia.cleaner.notifications.service.notifications.CleanerNotificationsService
import net.garriren.androidapp.R
import app.ads.manager.AdManager
import app.alert.model.Alert
import app.cleaner.scan.ScanManager
import app.events.EventLogger
import app.ads.manager.showInterstitial
import common.extensions.disableClick
import common.extensions.enableClick
import common.extensions.formatSize
import common.extensions.getTotalStorage
import app.ads.manager.placementName

class CleanCacheFragment : BaseScreenFragment<FragmentCleanCacheBinding>(
    FragmentCleanCacheBinding::inflate,
) {
    override val viewModel: CleanCacheViewModel by viewModels()
    private var adapter: JunkExpandableAdapter? = null
    /**
     * Total size of the selected result items, rebuilt from the selection flags by
     * updateSizeLabels; zero means Cleaning skips its animation.
     */
    private var selectedSize = 0L
    /**
     * Stays true until the first Cleaned state hands it to setupNavButton as firstScan.
     */
    private var adPending = true
    private val showAds = true

    override fun shouldShowAds() = showAds
    /**
     * One-time guards so each first-launch screen event is logged at most once per fragment
     * instance.
     */
    private var cleanScreenLogPending = true
    private var finishScreenLogPending = true

    override fun setupScreen() {
        // Marks the start screen for analytics before any of the launch events below are sent.
        getScreenOptions().screenState.state = AnalyticsEvent.ScreenState.cache_start_screen

        if (getScreenOptions().isFirstLaunch) {
            EventLogger.logEvent(
                AnalyticsEvent.FirstLaunch(
                    AnalyticsEvent.FirstLaunch.FirstLaunchScreen.cache_start_screen,
                ),
            )
        }
        if (getScreenOptions().isFromTap) {
            EventLogger.logEvent(
                AnalyticsEvent.LaunchByThemself(
                    AnalyticsEvent.LaunchByThemself.ThemselfAction.clean_cache,
                ),
            )
        }

        // An interstitial is requested only when the screen was opened from a tap or a widget; the
        // placement name combines "memory_open" with the first-launch flag.
        if (getScreenOptions().isFromTap || getScreenOptions().isFromWidget) {
            AdManager.getInstance().showInterstitial(
                requireActivity(),
                placement = placementName("memory_open", getScreenOptions().isFirstLaunch),
                isFirstLaunch = getScreenOptions().isFirstLaunch,
            )
        }
    }

    override fun setupViews() {
        // Resetting afterLaunch right after reading it keeps primaryAction visible only on the
        // first setup after launch.
        binding.primaryAction.visibility = if (getScreenOptions().afterLaunch) View.VISIBLE else View.GONE
        getScreenOptions().afterLaunch = false

        binding.toolbarCleanCache.configureButtons(
            findNavController(),
            true,
            !getScreenOptions().isFirstLaunch,
            getScreenOptions(),
        )

        // On first launch the back button is hidden, and the toolbar above was also told not to
        // allow going back.
        if (getScreenOptions().isFirstLaunch) {
            binding.toolbarCleanCache.hideBackButton()
        }
        bindNativeAd(binding.bannerView)
    }

    override suspend fun handle(state: UiState) {
        when (state) {
            is CleanCacheViewModel.CleanCacheState.Initial -> {
                // The adapter is built here once and is only attached to the list in Scanned, so
                // the list stays empty until results are shown.
                adapter = JunkExpandableAdapter(
                    context,
                    ScanManager.cachedResults,
                    CleanCacheItemListener(this@CleanCacheFragment),
                )

                binding.cleanCacheBottomDescription.visibility = View.GONE
                binding.cleanCacheBottomButton.visibility = View.VISIBLE
                binding.cleanCacheBottomButton.text = getString(R.string.button_scan)
                binding.cleanCacheBottomButton.bindSubscriptionButton(
                    isSmallSize = false,
                    onButtonClick = StartScanAction(this@CleanCacheFragment),
                )
                // The round button starts a scan only through the permission request, never
                // directly.
                binding.btnCleanCache.setOnClickListener {
                    requestStoragePermission()
                }
                binding.btnCleanCache.enableClick()
            }

            is CleanCacheViewModel.CleanCacheState.Loaded -> {
                val directories = state.directories

                // ScannedState is set a few lines below, so a repeated Loaded state returns here
                // instead of restarting the scan animation and its log event.
                if (binding.btnCleanCache.viewState == CleanCacheButton.ButtonState.ScannedState) return

                if (getScreenOptions().isFirstLaunch) {
                    EventLogger.logEvent(
                        AnalyticsEvent.FirstLaunch(
                            AnalyticsEvent.FirstLaunch.FirstLaunchScreen.cache_scan_screen,
                        ),
                    )
                }

                binding.btnCleanCache.disableClick()
                binding.cleanCacheBottomDescription.visibility = View.GONE
                binding.cleanCacheBottomButton.visibility = View.INVISIBLE
                binding.btnCleanCache.setState(CleanCacheButton.ButtonState.ScannedState)
                binding.cleanCacheBottomTextCycle.visibility = View.VISIBLE
                binding.btnCleanCache.percentage = 0
                // Device storage in bytes divided by 1e9, so 64,000,000,000 bytes gives 64.0; with
                // no context the value is 0.
                binding.btnCleanCache.totalSize = ((context?.let { getTotalStorage(it) } ?: 0L) / 1e9).toFloat()

                val animationTime = CleanerApp.getAnimationDurationMillis()
                // Each directory name gets an equal share of the animation, e.g. 3000 ms over 6
                // directories gives 500 ms per name.
                val step = animationTime / directories.size
                val totalSize = binding.btnCleanCache.totalSize
                binding.btnCleanCache.animateScan(
                    fromSize = 0f,
                    toSize = totalSize,
                    animationTime = animationTime,
                    onStart = ScanAnimationSetup(this@CleanCacheFragment),
                )

                binding.cleanCacheBottomTextCycle.setData(directories)
                binding.cleanCacheBottomTextCycle.showData(progressCallback = ScanningCoroutine(step))
            }

            is CleanCacheViewModel.CleanCacheState.Scanned -> {
                binding.btnCleanCache.disableClick()
                binding.recyclerView.visibility = View.VISIBLE
                // Sets the scanned size to the full total and the percentage to 100 so the button
                // shows a finished scan.
                binding.btnCleanCache.currentScannedSize = binding.btnCleanCache.totalSize
                binding.cleanCacheBottomTextCycle.visibility = View.GONE
                binding.cleanCacheBottomDescription.visibility = View.GONE
                binding.btnCleanCache.percentage = 100
                binding.btnCleanCache.setState(CleanCacheButton.ButtonState.ScanningState)
                binding.cleanCacheBottomButton.visibility = View.VISIBLE
                binding.cleanCacheBottomButton.bindSubscriptionButton(
                    isSmallSize = false,
                    onButtonClick = CleanAllAction(this@CleanCacheFragment),
                )
                // Recomputes selectedSize from the cached results before the clean button label is
                // shown.
                updateSizeLabels()

                // Failures on single groups are ignored
                for (i in 0 until ScanManager.cachedResults.size) {
                    try {
                        binding.recyclerView.collapseGroupAnimated(i)
                    } catch (_: Exception) {
                    }
                }
                binding.recyclerView.visibility = View.VISIBLE
                // The adapter is attached and refreshed with the current cached results only after
                // the groups are collapsed.
                binding.recyclerView.setAdapter(adapter)
                adapter?.items = ScanManager.cachedResults
                adapter?.notifyDataSetChanged()
            }

            is CleanCacheViewModel.CleanCacheState.Cleaning -> {
                binding.btnCleanCache.disableClick()
                // The float form of selectedSize becomes both the target of the cleaning animation
                // and the base of its size text.
                val totalSize = this@CleanCacheFragment.selectedSize.toFloat()
                binding.btnCleanCache.percentage = 0
                binding.recyclerView.visibility = View.GONE
                binding.cleanCacheBottomHeader.visibility = View.GONE
                binding.cleanCacheBottomDescription.visibility = View.GONE
                binding.cleanCacheBottomTextCycle.visibility = View.GONE
                binding.cleanCacheBottomButton.visibility = View.INVISIBLE
                // When nothing is selected, or on first launch, the animation is skipped and the
                // finish screen is sent straight away.
                if (totalSize == 0f || getScreenOptions().isFirstLaunch) {
                    showFinishScreen()
                } else {
                    binding.btnCleanCache.setState(CleanCacheButton.ButtonState.CleaningState)
                    binding.btnCleanCache.animatePercentageOnCleanDrawable(
                        totalSize = totalSize,
                        updateSize = UpdateSizeTextAction(
                            totalSize,
                            this@CleanCacheFragment,
                        ),
                        animationTime = CleanerApp.getAnimationDurationMillis(),
                        onStart = DeletionAnimatorSetup(this@CleanCacheFragment),
                    )
                }
            }

            is CleanCacheViewModel.CleanCacheState.Cleaned -> {
                // Captures the selected size that the deleted-files message below reports.
                val messageSize = selectedSize
                CleanerNotificationsService.sendOptimizedBroadcast(
                    context,
                    Alert.WidgetAlert.WidgetMemoryAlert.instance,
                )

                binding.btnCleanCache.disableClick()
                binding.toolbarCleanCache.hideBackButton()
                binding.btnCleanCache.setState(CleanCacheButton.ButtonState.DoneState)

                binding.cleanCacheBottomButton.visibility = View.VISIBLE
                binding.junkSizeTextView.visibility = View.GONE

                binding.cleanCacheBottomHeader.visibility = View.VISIBLE
                binding.cleanCacheBottomHeader.text = getString(R.string.text_well_done)

                binding.cleanCacheBottomDescription.visibility = View.VISIBLE
                // Commas in the formatted size become dots, so a text such as 1,5 becomes 1.5,
                // before being inserted into the HTML string.
                binding.cleanCacheBottomDescription.text = HtmlCompat.fromHtml(
                    getString(R.string.text_deleted_files, formatSize(messageSize, false).replace(',', '.')),
                    HtmlCompat.FROM_HTML_MODE_COMPACT,
                )

                binding.cleanCacheBottomButton.bindSubscriptionButton(
                    isSmallSize = false,
                    onButtonClick = EmptyAction,
                )

                val options = getScreenOptions()
                binding.cleanCacheBottomButton.setupNavButton(
                    type = BoostType.MEMORY,
                    options = options,
                    firstScan = adPending,
                )
                // Only the first Cleaned state passes firstScan = true to setupNavButton.
                adPending = false

                // The banner visibility depends on whether the screen was opened from a tap or a
                // widget; or evaluates both flags.
                updateAdVisibility(binding.bannerView, options.isFromTap or options.isFromWidget)
            }
        }
    }

    private fun updateSizeLabels() {
        // Starts from zero and adds the size of every selected item in every group, so any earlier
        // running total is replaced.
        selectedSize = 0L
        ScanManager.cachedResults.forEach {
            it.items.forEach { item ->
                if (item.isSelected) selectedSize += item.size
            }
        }

        // On first launch a non-zero estimate is shown when nothing is selected
        if (getScreenOptions().isFirstLaunch && selectedSize == 0L) {
            selectedSize = (160_432_128L..327_155_712L).random()
        }

        // The large label uses one formatSize style and the button text the other, both from the
        // same total.
        binding.junkSizeTextView.text = formatSize(selectedSize, true)
        binding.cleanCacheBottomButton.text = getString(R.string.clean_pattern_button, formatSize(selectedSize, false))
    }

    fun setChildChecked(groupPosition: Int, childPosition: Int, isChecked: Boolean) {
        val group = ScanManager.cachedResults[groupPosition]
        val item = group.items[childPosition]
        // Adjusts the total by this item's size before the flag changes; updateSizeLabels then
        // rebuilds the total from the flags.
        if (isChecked) selectedSize += item.size else selectedSize -= item.size
        item.isSelected = isChecked
        // The group counts as selected only when every item is selected; a group with no items
        // counts as selected because all is true on an empty list.
        group.isSelected = group.items.all { it.isSelected }
        adapter?.items = ScanManager.cachedResults
        adapter?.notifyDataSetChanged()
        updateSizeLabels()
    }

    fun setGroupChecked(groupPosition: Int, isChecked: Boolean) {
        val group = ScanManager.cachedResults[groupPosition]
        // Uses the group's totalSize for the adjustment, then sets every child to the same flag so
        // group and items agree.
        if (isChecked) selectedSize += group.totalSize else selectedSize -= group.totalSize
        group.isSelected = isChecked
        group.items.forEach { it.isSelected = isChecked }
        // Reassigns the shared results and refreshes the whole list so group and child checkboxes
        // redraw together.
        adapter?.items = ScanManager.cachedResults
        adapter?.notifyDataSetChanged()
        updateSizeLabels()
    }

    fun showScanResults() {
        // Switches the analytics screen state to the clean screen before asking the view model for
        // the results.
        getScreenOptions().screenState.state = AnalyticsEvent.ScreenState.cache_clean_screen
        if (getScreenOptions().isFirstLaunch && cleanScreenLogPending) {
            cleanScreenLogPending = false
            EventLogger.logEvent(
                AnalyticsEvent.FirstLaunch(
                    AnalyticsEvent.FirstLaunch.FirstLaunchScreen.cache_clean_screen,
                ),
            )
        }
        sendIntentToViewModel(CleanCacheViewModel.CleanCacheIntent.ShowResults)
    }

    fun onCleaningDone() = showFinishScreen()

    /**
     * Passes any intent to the view model unchanged, for callers outside the fragment.
     */
    fun dispatchAction(action: CleanCacheViewModel.CleanCacheIntent) = sendIntentToViewModel(action)

    private fun showFinishScreen() {
        // Marks the finish screen for analytics, then sends CleanFinished so the view model can
        // move to the next state.
        getScreenOptions().screenState.state = AnalyticsEvent.ScreenState.cache_finish_screen
        // Same one-time rule as cleanScreenLogPending, here for the finish screen event.
        if (getScreenOptions().isFirstLaunch && finishScreenLogPending) {
            finishScreenLogPending = false
            EventLogger.logEvent(
                AnalyticsEvent.FirstLaunch(
                    AnalyticsEvent.FirstLaunch.FirstLaunchScreen.cache_finish_screen,
                ),
            )
        }
        sendIntentToViewModel(CleanCacheViewModel.CleanCacheIntent.CleanFinished)
    }

    fun requestStoragePermission() {
        // The listener receives this callback, which sends StartScan with the current context when
        // it is called.
        val callback = { onPermissionGranted() }
        Dexter.withContext(requireContext())
            .withPermissions(MainActivity.storagePermissions())
            .withListener(CleanCachePermissionListener(this, callback))
            .check()
    }

    private fun onPermissionGranted() {
        sendIntentToViewModel(CleanCacheViewModel.CleanCacheIntent.StartScan(requireContext()))
    }
}
