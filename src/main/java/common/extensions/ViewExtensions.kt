/*
 * Small view helpers for visibility, clickability and an anti-aliased Paint, plus dp to px from
 * the system display metrics, so no context is needed; 12 dp at density 2 gives 24 px.
 */
package common.extensions

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.View

fun convertDpToPx(dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.enableClick() {
    isClickable = true
}

fun View.disableClick() {
    isClickable = false
}

fun createPaint(color: Int = Color.BLACK): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
