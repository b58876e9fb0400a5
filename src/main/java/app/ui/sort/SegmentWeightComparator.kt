package app.ui.sort

import com.belmetra.garriren.view.customViews.segmentBar.SegmentBar
import java.util.Comparator

/**
 * Orders segments by ascending weight; equal weights compare as 0.
 */
class SegmentWeightComparator : Comparator<SegmentBar.SegmentType> {
    override fun compare(o1: SegmentBar.SegmentType, o2: SegmentBar.SegmentType): Int {
        return compareValues(o1.weight, o2.weight)
    }

}
