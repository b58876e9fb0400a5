// Stand-in for MPAndroidChart (not served): the pie data set interface, with what the chart
// stand-in draws from.
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.data.PieEntry

interface IPieDataSet {
    val entries: List<PieEntry>
    val colors: List<Int>
    val isDrawValuesEnabled: Boolean
    var isHighlightEnabled: Boolean
}
