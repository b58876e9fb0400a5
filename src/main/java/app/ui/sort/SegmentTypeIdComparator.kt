/*
 * Sorts SegmentBar segments by getTypeId through compareValues, so ids 3, 1, 2 sort as 1, 2, 3.
 */
package app.ui.sort

import com.belmetra.garriren.view.customViews.segmentBar.SegmentBar
import java.util.Comparator

/**
 * Orders segments by ascending typeId; equal ids compare as 0.
 */
class SegmentTypeIdComparator : Comparator<SegmentBar.SegmentType> {
    override fun compare(first: SegmentBar.SegmentType, second: SegmentBar.SegmentType): Int {
        return compareValues(first.getTypeId(), second.getTypeId())
    }

}
