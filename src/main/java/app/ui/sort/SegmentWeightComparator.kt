/*
 * Sorts SegmentBar segments by weight through compareValues, so weights 5, 2, 3 sort as 2, 3, 5.
 */
package app.ui.sort

import com.belmetra.garriren.view.customViews.segmentBar.SegmentBar
import java.util.Comparator

/**
 * Orders segments by ascending weight; equal weights compare as 0.
 */
class SegmentWeightComparator : Comparator<SegmentBar.SegmentType> {
    override fun compare(first: SegmentBar.SegmentType, second: SegmentBar.SegmentType): Int {
        return compareValues(first.weight, second.weight)
    }

}
