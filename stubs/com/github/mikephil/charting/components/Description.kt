// Stand-in for MPAndroidChart (not served): the chart description label; PieChart draws its text
// in the bottom-right corner.
package com.github.mikephil.charting.components

class Description {
    var text: String = ""
}
