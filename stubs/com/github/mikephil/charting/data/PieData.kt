// Stand-in for MPAndroidChart (not served): the pie chart data classes the app calls (PieEntry,
// PieDataSet, PieData).
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet

class PieEntry(val value: Float)

class PieDataSet(override val entries: List<PieEntry>, val label: String) : IPieDataSet {
    override var colors: List<Int> = listOf(Color.LTGRAY)
    override var isHighlightEnabled = true
    private var drawValues = true
    private var drawIcons = true
    override val isDrawValuesEnabled get() = drawValues
    val isDrawIconsEnabled get() = drawIcons

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }

    fun setDrawIcons(enabled: Boolean) {
        drawIcons = enabled
    }
}

class PieData(dataSet: IPieDataSet) {
    val dataSets: List<IPieDataSet> = listOf(dataSet)
}
