/*
 * Base for custom views that draw from a single state object of type S. setState stores it in slot
 * 0 of a holder and invalidates the view, and subclasses read it back through viewState. Measured
 * size is capped by maximum dimensions, which XML attributes can set.
 */
package app.ui.state.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.cleaner.util.PlaceholderArray
import app.ui.state.ViewState
import common.extensions.convertDpToPx
import net.garriren.androidapp.R
import kotlin.math.min

abstract class StatefulView<S: ViewState> @JvmOverloads constructor(context: Context,
                                                                    attrs: AttributeSet?,
                                                                    defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    open var maxWidth: Float = convertDpToPx(500)
    open var maxHeight: Float = convertDpToPx(500)
    private val viewStateHolder: PlaceholderArray<S> = PlaceholderArray()
    val viewState: S?
        get() = viewStateHolder.get(0)
    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.colorWhite)
        style = Paint.Style.FILL
    }
    val textBounds = Rect()

    init {
        if (attrs != null) {
            // Reads the FunctionalButton attributes; any value missing from XML keeps the 500 dp
            // default, and recycle releases the TypedArray once it has been read.
            context.obtainStyledAttributes(attrs, R.styleable.FunctionalButton).run {
                maxWidth = getDimension(R.styleable.FunctionalButton_buttonMaxWidth, convertDpToPx(500))
                maxHeight = getDimension(R.styleable.FunctionalButton_buttonMaxHeight, convertDpToPx(500))

                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both dimensions are bounded by the width spec's size. With a size of 400 px, maxWidth
        // 1000 and maxHeight 300, the view measures 400 by 300.
        View.MeasureSpec.getSize(widthMeasureSpec).run {
            setMeasuredDimension(min(this, maxWidth.toInt()), min(this, maxHeight.toInt()))
        }
    }

    fun setState(state: S) {
        viewStateHolder.set(0, state)
        // Schedules a redraw so that the new state is drawn.
        invalidate()
    }
}
