package app.ui.sort

import com.belmetra.garriren.view.customViews.segmentBar.SegmentBar
import java.util.Comparator

/**
 * Orders segments by ascending typeId; equal ids compare as 0.
 */
class SegmentTypeIdComparator : Comparator<SegmentBar.SegmentType> {
    override fun compare(o1: SegmentBar.SegmentType, o2: SegmentBar.SegmentType): Int {
        return compareValues(o1.getTypeId(), o2.getTypeId())
    }

}
