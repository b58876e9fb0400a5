// Stand-in for MPAndroidChart (not served): a highlighted entry, by its index x in data set
// dataSetIndex. PieChart draws highlighted slices pushed outwards.
package com.github.mikephil.charting.highlight

class Highlight(val x: Float, val dataSetIndex: Int)
