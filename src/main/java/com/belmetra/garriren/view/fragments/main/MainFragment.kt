/*
 * Builds the main screen: setupViews logs the opening, sizes the layout for tablets or phones,
 * wires the toolbar, ad and navigation buttons, asks for the overlay permission when it is
 * missing, and finally draws storage usage. Storage sizes from StorageUsage reach the SegmentBar
 * as rank numbers, not byte counts, and the total and free capacity are shown as text below it.
 * The five feature buttons share one argument bundle and differ only in their navigation
 * destination. openOverlaySettings is public, unlike the other open methods.
 */
package com.belmetra.garriren.view.fragments.main

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.apphud.sdk.Apphud
import com.google.android.gms.ads.AdSize
import com.belmetra.garriren.view.activities.MainActivity
import com.belmetra.garriren.view.customViews.segmentBar.SegmentBar
import app.ads.AnalyticsEvent
import app.ads.manager.AdController
import app.binding.FragmentMainBinding
import app.cleaner.storage.StorageUsage
import app.cleaner.util.AdSettings
import app.cleaner.util.coroutines.ViewMarginMeasurer
import app.events.EventLogger
import app.state.UiState
import app.ui.base.BaseScreenFragment
import app.ui.screen.ScreenOptions
import app.ui.screen.main.MainDialogConfirmHandler
import app.ui.screen.main.MainFragmentViewModel
import app.ui.sort.SegmentTypeIdComparator
import app.ui.sort.SegmentWeightComparator
import common.extensions.convertDpToPx
import common.extensions.getFreeStorage
import common.extensions.getTotalStorage
import common.extensions.createAppDialog
import common.extensions.show
import kotlin.jvm.internal.Ref
import net.garriren.androidapp.R
import java.text.DecimalFormat

/**
 * The layout is inflated by the FragmentMainBinding::inflate reference handed to
 * BaseScreenFragment.
 */
class MainFragment :
    BaseScreenFragment<FragmentMainBinding>(
        FragmentMainBinding::inflate
    ) {

    private val showAds = true
    /**
     * viewModels() scopes the model to this fragment and creates it lazily on first access.
     */
    override val viewModel: MainFragmentViewModel by viewModels()

    /**
     * showAds is always true, so this screen always requests ads.
     */
    override fun shouldShowAds(): Boolean = showAds

    override fun setupViews() {

        EventLogger.instance.logEvent(AnalyticsEvent.MainScreen(AnalyticsEvent.MainScreen.MainScreenAction.open_screen))

        val widthPixel = resources.displayMetrics.widthPixels
        val hightPixel = resources.displayMetrics.heightPixels

        // Converts the width to sp-scaled units and takes 4.5% of it. Example: 1080 px at
        // scaledDensity 2.625 is about 411.4, times 0.045 gives 18.5, passed as 18.
        val toolbarTextSize =
            (widthPixel / resources.displayMetrics.scaledDensity) * 0.045
        binding.toolbarMain.setTitleSize(toolbarTextSize.toInt())

        // isTablet comes from a boolean resource, so resource qualifiers decide which sizing path
        // runs. The tablet path derives every size from fractions of the screen and, unlike
        // applyMemorySizes, also sets the bar height.
        val isTablet = resources.getBoolean(R.bool.isTablet)
        if (isTablet) {
            val topMargin = (hightPixel * 0.0475f).toInt()
            val topBottomMargin = (hightPixel * 0.0469f).toInt()
            val memoryBarSize = (widthPixel * 0.728f).toInt()
            val memoryBarHeight = (hightPixel * 0.0204f).toInt()
            val memoryChartIndicatorItemsSize = (widthPixel * 0.15f).toInt()

            with(binding.vSegmentBarTopMargin) {
                val lp = layoutParams as LinearLayout.LayoutParams
                lp.height = topMargin
                layoutParams = lp
            }

            with(binding.vButtonTopMargin) {
                val lp = layoutParams as LinearLayout.LayoutParams
                lp.height = topMargin
                layoutParams = lp
            }

            with(binding.vSegmentBarBottomMargin) {
                val lp = layoutParams as LinearLayout.LayoutParams
                lp.height = topBottomMargin
                layoutParams = lp
            }

            with(binding.mvMemoryUsage) {
                val lp = layoutParams as LinearLayout.LayoutParams
                lp.width = memoryBarSize
                lp.height = memoryBarHeight
                layoutParams = lp

            }
            with(binding.flInfoAboutMemory) {
                val lp = layoutParams as LinearLayout.LayoutParams
                // Centers the info block under the bar. Example: 1600 px wide gives a 1164 px bar
                // and (1600 - 1164) / 2 = 218 px on each side.
                val horizontalMargin = (widthPixel - memoryBarSize) / 2
                lp.marginStart = horizontalMargin
                lp.marginEnd = horizontalMargin
                layoutParams = lp
            }

            with(binding.itemMemoryIndicatorsContent.root) {
                val lp = layoutParams as LinearLayout.LayoutParams
                lp.marginStart = memoryChartIndicatorItemsSize
                lp.marginEnd = memoryChartIndicatorItemsSize
                layoutParams = lp
            }

            with(binding.itemMemoryIndicatorsContent.memoryB) {
                val lp = layoutParams as LinearLayout.LayoutParams
                lp.marginStart = memoryChartIndicatorItemsSize
                layoutParams = lp
            }

            with(binding.itemMemoryIndicatorsContent.memoryD) {
                val lp = layoutParams as LinearLayout.LayoutParams
                lp.marginStart = memoryChartIndicatorItemsSize
                layoutParams = lp

            }
        } else {
            // AdSize.BANNER is 50 dp tall, so at density 2.625 this is about 131 px.
            val bannerHeight = convertDpToPx(AdSize.BANNER.height).toInt()
            // A mutable int holder, so the measurer passed to every child can add to one shared
            // total that is read after the loop.
            val usedSpace = Ref.IntRef()

            // Visits only the direct children of the root, not nested views.
            fun ViewGroup.forEachChild(block: (View) -> Unit) {
                for (index in 0 until childCount) {
                    val child = getChildAt(index)
                    block(child)
                }
            }

            binding.flMainFragmentRoot.forEachChild(ViewMarginMeasurer(usedSpace))
            // Height left after the root's children; it decides below whether a banner plus 90 px
            // of slack fits. Example: a 131 px banner needs at least 221 px remaining.
            val remainingSpace = hightPixel - usedSpace.element

            // The remaining space must fit the banner plus a fixed extra margin
            if (remainingSpace >= bannerHeight + 90) {
                // All three branches call applyMemorySizes with the same arguments and differ only
                // in whether isDisplaySmall is written as true. Nothing here clears the flag once
                // set, so later runs take the else branch even when the space check passes.
                if (!AdSettings.preferences.getBoolean("isDisplaySmall", false)) {
                    applyMemorySizes(widthPixel, hightPixel)
                } else {
                    AdSettings.preferences.edit()
                        .putBoolean("isDisplaySmall", true).apply()
                    applyMemorySizes(widthPixel, hightPixel)
                }
            } else {
                // Too little room, for example 200 px left against a 221 px threshold, so the
                // display is marked small.
                AdSettings.preferences.edit()
                    .putBoolean("isDisplaySmall", true).apply()
                applyMemorySizes(widthPixel, hightPixel)
            }
        }

        // Configure and handle AdMob debug button
        with(binding.admobDebugButton) {
            // The debug button is always hidden here, yet its click listener is still attached.
            visibility = View.GONE
            setOnClickListener(::openAdInspector)
        }

        // Configure other UI components
        with(binding) {
            // The main screen shows neither a back button nor an ads button in its toolbar.
            toolbarMain.configureButtons(
                findNavController(),
                isBackButton = false,
                isAdsButton = false,
                screenOptions
            )
            // Bolds from the first slash to the end of whatever text the layout supplies; the end
            // of setupViews replaces this text again.
            val memoryUsageText = tvMemoryUsageInfo.text
            if (memoryUsageText.isNotEmpty()) {
                val textAsSpannable = SpannableStringBuilder(memoryUsageText)

                val slashCharIndex = memoryUsageText.indexOf('/')
                textAsSpannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    slashCharIndex,
                    memoryUsageText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvMemoryUsageInfo.text = textAsSpannable
            }
            // Handle ads removal button visibility
            removeAdsButton.visibility =
                if (!Apphud.hasActiveSubscription()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // The remove-ads button is visible only while Apphud reports no active subscription,
            // checked each time setupViews runs.
            removeAdsButton.setOnClickListener { openPremiumScreen(it) }
            // One bundle, marked as opened by tap, is shared by all five navigation buttons.
            val bundle = bundleOf(
                "BUNDLE_SCREEN_OPTIONS" to ScreenOptions(
                    isFromTap = true
                )
            )
            // Setup button click listeners
            batteryButton.setOnClickListener { openBatteryCheck(bundle, it) }
            cpuCoolingButton.setOnClickListener { openCpuCleaner(bundle, it) }
            antivirusButton.setOnClickListener { openSecurityCheck(bundle, it) }
            cleanCacheButton.setOnClickListener { openCleanCache(bundle, it) }
            startBoostUpButton.setOnClickListener { openBoostUp(bundle, it) }
        }

        // Conditionally show dialog and set button handler
        if (!Settings.canDrawOverlays(context)) {
            // Shown each time setupViews runs while the app cannot draw overlays; the positive
            // button goes to MainDialogConfirmHandler with this fragment.
            requireActivity().createAppDialog(
                getString(R.string.notification_warning),
                getString(R.string.descirption_permissions_give),
                getString(R.string.button_cancel),
                getString(R.string.button_open_settings),
                onPositive = MainDialogConfirmHandler(this),
                isOneButton = false
            ).show()
        }

        binding.batteryButton.show()
        binding.cpuCoolingButton.show()
        binding.antivirusButton.show()
        binding.cleanCacheButton.show()

        // Any exception while collecting sizes leaves stat null, so the loop below is skipped and
        // only the free-space segment gets a weight here.
        val stat = try {
            StorageUsage.collectStorageSizes()
        } catch (e: Exception) {
            null
        }

        // The storage types map to segments as video to VideoSegment, image to AppsSegment, file
        // to FilesSegment and audio to SystemSegment.
        val videoSegment = SegmentBar.SegmentType.VideoSegment
        val imageSegment = SegmentBar.SegmentType.AppsSegment
        val fileSegment = SegmentBar.SegmentType.FilesSegment
        val audioSegment = SegmentBar.SegmentType.SystemSegment
        val freeInternalSegment = SegmentBar.SegmentType.FreeSegment

        // Bytes available to the app on the data partition: available blocks times block size, as
        // a Long to avoid overflow.
        freeInternalSegment.weight = Environment.getDataDirectory().let { file ->
            StatFs(file.path).run {
                availableBlocksLong * blockSizeLong
            }
        }

        // Types outside the four handled ones are ignored; if a type appears twice, its last pair
        // wins.
        stat?.forEach {
            when (it.first) {
                is StorageUsage.StorageType.VideoType -> {
                    videoSegment.weight = it.second
                }

                is StorageUsage.StorageType.ImageType -> {
                    imageSegment.weight = it.second
                }

                is StorageUsage.StorageType.FileType -> {
                    fileSegment.weight = it.second
                }

                is StorageUsage.StorageType.AudioType -> {
                    audioSegment.weight = it.second
                }

                else -> {}
            }
        }

        // Создаем массив для сортировки и присвоения значений weight в зависимости от индекса
        val segmentArray = arrayOf(
            videoSegment,
            imageSegment,
            fileSegment,
            audioSegment,
            freeInternalSegment
        )

        // Сортируем массив по полю weight
        segmentArray.sortWith(SegmentWeightComparator())

        // Replaces byte sizes with positions in the weight-sorted order, while zero weights stay
        // zero. Example: if the sort leaves video (0), files, apps, system, free, the weights
        // become 0, 2, 3, 4, 5, since the index counts zero-weight segments too.
        segmentArray.forEachIndexed { index, segment ->
            if (segment.weight != 0L) segment.weight = index + 1L
        }

        // Reorders by type id so the bar draws segments in a fixed type order while keeping the
        // rank weights.
        segmentArray.sortWith(SegmentTypeIdComparator())

        // Устанавливаем отсортированные сегменты в SegmentBar
        val mvMemoryUsage = binding.mvMemoryUsage
        // toMutableSet keeps the array's iteration order, so the bar receives the segments in the order
        // left by the second sort.
        mvMemoryUsage.segments = segmentArray.toMutableSet()
        // Forces a redraw so the new segments appear.
        mvMemoryUsage.invalidate()  // Перерисовываем вью

        // Without a context both values fall back to 0, which shows as "0 Gb / 0 Gb".
        val userSpaceTotal = context?.let { getTotalStorage(it) } ?: 0L
        val userSpaceFree = context?.let { getFreeStorage(it) } ?: 0L
        // Free space and the total below are both divided by 1024^3. Example: 13,421,772,800 free
        // bytes shows as "12.5 Gb", and 68,719,476,736 total bytes shows as "64 Gb".
        val spaceSize = userSpaceFree.toDouble() / (1024 * 1024 * 1024)
        // DecimalFormat built from a pattern uses the default locale's symbols, so the grouping
        // and decimal marks follow the device language; at most two decimals are shown.
        val value = ((DecimalFormat("#,##0.##").format(spaceSize)) + " Gb")

        // Total capacity comes first and free space after the slash.
        val gbInfo = (DecimalFormat("#,##0.##").format(
            userSpaceTotal.toDouble() / (1024 * 1024 * 1024).toFloat()
        ) + " Gb") + " / " + value

        val gbInfoAsSpannable = SpannableStringBuilder(gbInfo)
        // Without a slash the bold span starts at 0 and covers the whole text.
        val slashCharIndex = gbInfoAsSpannable.indexOf('/').takeIf { it >= 0 } ?: 0

        gbInfoAsSpannable.setSpan(
            StyleSpan(Typeface.BOLD),
            slashCharIndex,
            gbInfo.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // This replaces any text set earlier in setupViews.
        binding.tvMemoryUsageInfo.text = gbInfoAsSpannable
    }

    /**
     * Phone sizing, derived from screen fractions. Example: 1080x2340 px gives a 73 px top margin,
     * a 54 px button margin from 5% of the width, a 887 px bar and (1080 - 887) / 2 = 96 px side
     * margins on the info block.
     */
    private fun applyMemorySizes(
        widthPixel: Int,
        hightPixel: Int
    ) {
        val segmentBarTopMargin = (hightPixel * 0.0315).toInt()
        val segmentBarBottomMarginHeight = (hightPixel * 0.0234).toInt()
        val marginButtonHeightFirst = (widthPixel * 0.05f).toInt()
        val memoryBarWidth = (widthPixel * 0.822f).toInt()
        val memoryChartIndicatorItemsSize = (widthPixel * 0.1f).toInt()

        binding.vSegmentBarTopMargin.apply {
            val lp = layoutParams as LinearLayout.LayoutParams
            lp.height = segmentBarTopMargin
            layoutParams = lp
        }

        binding.vButtonTopMargin.apply {
            val lp = layoutParams as LinearLayout.LayoutParams
            lp.height = marginButtonHeightFirst
            layoutParams = lp
        }

        binding.vSegmentBarBottomMargin.apply {
            val lp = layoutParams as LinearLayout.LayoutParams
            lp.height = segmentBarBottomMarginHeight
            layoutParams = lp
        }

        // Only the width is set, so the bar keeps the height from its layout.
        binding.mvMemoryUsage.apply {
            val lp = layoutParams as LinearLayout.LayoutParams
            lp.width = memoryBarWidth
            layoutParams = lp
        }

        binding.flInfoAboutMemory.apply {
            val lp = layoutParams as LinearLayout.LayoutParams
            val horizontalMargin = (widthPixel - memoryBarWidth) / 2
            lp.marginStart = horizontalMargin
            lp.marginEnd = horizontalMargin
            layoutParams = lp
        }

        binding.itemMemoryIndicatorsContent.root.apply {
            val lp = layoutParams as LinearLayout.LayoutParams
            lp.marginStart = memoryChartIndicatorItemsSize
            lp.marginEnd = memoryChartIndicatorItemsSize
            layoutParams = lp
        }

        binding.itemMemoryIndicatorsContent.memoryB.apply {
            val lp = layoutParams as LinearLayout.LayoutParams
            lp.marginStart = memoryChartIndicatorItemsSize
            layoutParams = lp
        }

        binding.itemMemoryIndicatorsContent.memoryD.apply {
            val lp = layoutParams as LinearLayout.LayoutParams
            lp.marginStart = memoryChartIndicatorItemsSize
            layoutParams = lp
        }
    }

    /**
     * The only handled state does nothing; no UI reacts to view-model states yet.
     */
    override suspend fun handle(state: UiState) {
        when (state) {
            is MainFragmentViewModel.MainFragmentState.InitialMainState -> {}
        }
    }

    /**
     * Tags this screen as the main screen in the shared screen options.
     */
    override fun setupScreen() {
        screenOptions.screenState.state = AnalyticsEvent.ScreenState.main_screen
    }

    /**
     * Opens this app's overlay-permission page in system settings through a package URI.
     */
    fun openOverlaySettings() {
        var overlaySettings = "package:${context?.packageName}"
        val myIntent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(overlaySettings)
        ).apply {
            // NO_HISTORY keeps the settings activity out of the back stack once the user leaves
            // it.
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
            )
        }
        startActivity(myIntent)
    }

    /**
     * Logs the tap first, then requires the host activity to be MainActivity; any other host
     * throws a ClassCastException.
     */
    private fun openPremiumScreen(view: View) {
        EventLogger.instance.logEvent(AnalyticsEvent.TapAdsOff(AnalyticsEvent.ScreenState.main_screen))
        (requireActivity() as MainActivity).openSubscription(screenOptions, true)
    }

    /**
     * Each open method navigates with the shared bundle; the view argument is not read.
     */
    private fun openBatteryCheck(bundle: Bundle, view: View) {
        findNavController().navigate(R.id.batteryCheckFragment, bundle)
    }

    private fun openCpuCleaner(bundle: Bundle, view: View) {
        findNavController().navigate(R.id.cpuCleanerFragment, bundle)
    }

    private fun openSecurityCheck(bundle: Bundle, view: View) {
        findNavController().navigate(R.id.securityCheckFragment, bundle)
    }

    private fun openCleanCache(bundle: Bundle, view: View) {
        findNavController().navigate(R.id.cleanCacheFragment, bundle)
    }

    /**
     * Only boost-up logs an analytics event before navigating.
     */
    private fun openBoostUp(bundle: Bundle, view: View) {
        EventLogger.instance.logEvent(AnalyticsEvent.MainScreen(AnalyticsEvent.MainScreen.MainScreenAction.tap_boostup))
        findNavController().navigate(R.id.boostUpFragment, bundle)
    }

    /**
     * requireContext throws if the fragment is no longer attached.
     */
    private fun openAdInspector(view: View) {
        AdController.openAdInspector(requireContext())
    }

    /**
     * Adds nothing to the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
