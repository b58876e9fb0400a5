/*
 * Builds a storage report screen with a donut chart, a header built from the current date and a
 * short list of apps from the cached scan. The chart's centre shows the used share of storage, and
 * its four slices show video, image, file and audio sizes. MemoryReportBindingInflater builds the
 * binding by hand, setupViews fills it, and appAdapter holds the app rows. The action button opens
 * the top memory usage alert and the close icon finishes the activity.
 */
package app.cleaner.following.junk

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import app.alert.model.Alert.TransientAlert.TransientTopAlert.TopMemoryUsageAlert
import app.binding.MemoryFragmentBinding
import app.cleaner.intent.sort.ByteSizeComparator
import app.cleaner.scan.ScanManager
import app.cleaner.storage.StorageUsage
import app.ui.base.BaseBindingFragment
import common.extensions.getAvailableStorageSpaceByPercent
import net.garriren.androidapp.R
import java.util.Date

/**
 * Displays phone's memory usage.
 */
class TransparentMemoryUsageFragment : BaseBindingFragment<MemoryFragmentBinding>(MemoryReportBindingInflater) {

    /**
     * One adapter per fragment instance; setupViews attaches it to the list and submits the rows
     * to it.
     */
    private val appAdapter = FollowingAppAdapter()


    /**
     * Handles navigate button click.
     */
    private fun onNavigateClick(view: View?) {
        openNotification(TopMemoryUsageAlert.instance)
    }

    /**
     * Handles close button click.
     */
    private fun onCloseClick(view: View?) {
        finishActivity()
    }

    /**
     * Both base hooks are left empty; every view is set up in setupViews.
     */
    override fun clearBinding() = Unit

    override fun initialize() = Unit

    override fun setupViews() {
        binding.chart.apply {
            // toInt cuts a fractional percent toward zero and the centre shows 100 minus it, so
            // 37.8% available becomes 37 and the centre reads 63% Used.
            val availableStorageSpaceByPercent = getAvailableStorageSpaceByPercent(context).toInt()

            setUsePercentValues(false)
            setCenterText(((100 - availableStorageSpaceByPercent).toString()) + "%\nUsed")
            setCenterTextColor(context?.getColor(R.color.colorTextBlue) ?: Color.BLACK)
            setTransparentCircleColor(Color.WHITE)
            setTransparentCircleAlpha(110)
            setHoleColor(Color.WHITE)
            setDrawCenterText(true)
            setDrawEntryLabels(false)
            setDrawMarkers(false)
            setDrawSlicesUnderHole(false)
            setDrawRoundedSlices(false)
            // The hole takes half the chart radius and the translucent ring reaches 60%, leaving a
            // band of 10% of the radius between them.
            holeRadius = 50f
            transparentCircleRadius = 60f
            isDrawHoleEnabled = true
            description = null

            // Any failure while collecting sizes becomes null, so all four slices fall back to 0
            // instead of crashing the screen.
            val storageSizes = try {
                StorageUsage.collectStorageSizes()
            } catch (e: Exception) {
                null
            }

            // uygun tipleri ceker
            val videoSize =
                storageSizes?.findLast { it.first is StorageUsage.StorageType.VideoType }?.second ?: 0
            // findLast takes the last pair of a type when the list holds several, and a type that
            // is absent counts as 0.
            val photoSize =
                storageSizes?.findLast { it.first is StorageUsage.StorageType.ImageType }?.second ?: 0
            val fileSize =
                storageSizes?.findLast { it.first is StorageUsage.StorageType.FileType }?.second ?: 0
            // The fourth slice, drawn in the system colour, takes its size from AudioType.
            val systemSize =
                storageSizes?.findLast { it.first is StorageUsage.StorageType.AudioType }?.second ?: 0

            // Slice order must match the colour order below: video, photo, file, then the
            // AudioType size.
            val entries = listOf(
                PieEntry(videoSize.toFloat()),
                PieEntry(photoSize.toFloat()),
                PieEntry(fileSize.toFloat()),
                PieEntry(systemSize.toFloat())
            )

            // An empty label, with values and icons turned off, leaves only the coloured slices.
            val dataSet = PieDataSet(entries, "")
            dataSet.setDrawValues(false)
            dataSet.setDrawIcons(false)
            dataSet.colors = listOf(
                context.getColor(R.color.colorRedVideo),
                context.getColor(R.color.colorYellowPhoto),
                context.getColor(R.color.colorPinkFiles),
                context.getColor(R.color.colorBlueSystem)
            )

            val data = PieData(dataSet)
            // Turning off highlighting on every set stops taps from lifting a slice.
            data.dataSets.forEach { set ->
                set.isHighlightEnabled = false
            }

            binding.chart.data = data

            // Clears any highlight left from earlier data before the redraw that invalidate
            // triggers.
            highlightValues(null)

            binding.chart.invalidate()
        }

        // The header fills the report pattern with a readable period built from the current date.
        binding.title.text = getString(
            R.string.notification_usage_report_body_pattern,
            getReadableTimePeriod(
                Date()
            )
        )

        binding.list.adapter = appAdapter

        // Without a context the submitted list is null, which ListAdapter shows as empty.
        appAdapter.submitList(
            (context?.let {
                // a copy of the items of the first cached result with group type 0, largest first; more than 4 are cut to the first 3
                (ScanManager.cachedResults.find { it.groupType == 0 }?.items ?: ArrayList()).toMutableList().let {
                    if (it.size > 1)
                        it.sortWith(ByteSizeComparator().reversed())
                    if (it.size > 4)
                        it.subList(0, 3)
                    else
                        it
                }.map {
                    // The package name becomes the row id used for diffing; an item with a null
                    // icon throws here.
                    FollowingAppModel(it.packageName, it.applicationName, it.applicationIcon!!)
                }
            })
        )

        // Method references fit the click listener because both handlers take a nullable View.
        binding.action.setOnClickListener(::onNavigateClick)

        binding.icon.setOnClickListener(::onCloseClick)
    }

    /**
     * Only defers to the base class; nothing is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds MemoryFragmentBinding by looking up each view by id, in the function shape the base
     * fragment takes as its inflater.
     */
    object MemoryReportBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> MemoryFragmentBinding {

        override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MemoryFragmentBinding {
            // Inflated with attach set to false so that rootView stays the layout root; attaching
            // is done by hand below.
            val rootView = inflater.inflate(R.layout.fragment_transparent_memory_usage_report, parent, false)

            // When attaching is requested the parent must be non-null, or parent!! throws.
            if(attachToParent)
                parent!!.addView(rootView)
            // Each lookup casts to a nullable type and throws NullPointerException naming the
            // missing id, so a layout without one of these views fails at inflate time.
            val icon = rootView.findViewById(R.id.close) as androidx.appcompat.widget.AppCompatImageView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.close)))
            val graphic = rootView.findViewById(R.id.graphic) as android.widget.FrameLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.graphic)))
            val title = rootView.findViewById(R.id.header) as androidx.appcompat.widget.AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.header)))
            val list = rootView.findViewById(R.id.infos) as android.widget.LinearLayout?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.infos)))
            val action = rootView.findViewById(R.id.optimize) as android.widget.Button?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.optimize)))
            val other = rootView.findViewById(R.id.other) as com.belmetra.garriren.view.customViews.memory.MemoryInfoView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.other)))
            val photo = rootView.findViewById(R.id.photo) as com.belmetra.garriren.view.customViews.memory.MemoryInfoView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.photo)))
            val chart = rootView.findViewById(R.id.pieChart) as com.github.mikephil.charting.charts.PieChart?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.pieChart)))
            val recycler = rootView.findViewById(R.id.recycler) as androidx.recyclerview.widget.RecyclerView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.recycler)))
            val recyclerTitle = rootView.findViewById(R.id.recycler_header) as androidx.appcompat.widget.AppCompatTextView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.recycler_header)))
            val system = rootView.findViewById(R.id.system) as com.belmetra.garriren.view.customViews.memory.MemoryInfoView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.system)))
            val videos = rootView.findViewById(R.id.video) as com.belmetra.garriren.view.customViews.memory.MemoryInfoView?
                ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.video)))
            // The root must be a FrameLayout or the cast throws; views are passed by position, so
            // their order must match the constructor.
            return MemoryFragmentBinding(
                rootView as android.widget.FrameLayout,
                icon,
                graphic,
                title,
                list,
                action,
                other,
                photo,
                chart,
                recycler,
                recyclerTitle,
                system,
                videos)
        }
    }
}
