/*
 * Draws a round scan button whose look is chosen by the state held in StatefulView, which onDraw
 * reads as viewState on every redraw. setPercentage and setCurrentProcessIndex feed the Processing
 * picture, and the animator made by createAnimators turns the Scanning arc by rewriting
 * startAngle. Every setter invalidates, so a change shows on the next frame. createAnimators must
 * run before setAnimating, since until then animator is null and setAnimating does nothing.
 */
package com.belmetra.garriren.view.customViews.cpu

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.ui.state.view.StatefulView
import common.extensions.convertDpToPx
import common.extensions.createPaint
import net.garriren.androidapp.R
import kotlin.math.min

/**
 * Round CPU button drawn in onDraw. Over a gray ring it shows, by state: the scan call (Idle), a
 * turning arc with two lines of text (Scanning), the found process count on a ring filled to the
 * percentage (Processing), or a full ring with the done icon (Completed).
 */
class CpuScanButton(context: Context, attrs: AttributeSet?) : StatefulView<CpuScanButton.ViewState>(context, attrs, 0) {
    sealed class ViewState : app.ui.state.ViewState {
        object Idle : ViewState()
        class Scanning(val title: String, val subtitle: String) : ViewState()
        object Processing : ViewState()
        object Completed : ViewState()
    }

    /**
     * Used both as the stroke width and as the inset of the ring's radius, so the outer half of
     * the stroke stays inside the view's bounds.
     */
    private val ringWidth = convertDpToPx(12)
    private val ringPaint = createPaint(ContextCompat.getColor(context, R.color.colorGray)).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
    }
    private val arcPaint = createPaint(ContextCompat.getColor(context, R.color.colorPinkFiles)).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Reused and reset in every onDraw rather than allocated per frame.
     */
    private val arcRect = RectF()

    private var percentage_ = 0
    private var processIndex = 0
    private var startAngle = 0F
    private var animator: ValueAnimator? = null

    init {
        setState(ViewState.Idle)
    }

    /**
     * Replaces the turning animator (one turn a second, repeating); setAnimating starts or stops it.
     */
    fun createAnimators() {
        // Cancelling first keeps an older animator from still writing startAngle after it is
        // replaced.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0F, 360F).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // The animation is linear over 1000 ms, so 250 ms into a turn the arc starts at 90
                // degrees.
                startAngle = it.animatedValue as Float
                invalidate()
            }
        }
    }

    fun setAnimating(animating: Boolean) {
        if (animating) animator?.start() else animator?.cancel()
    }

    /**
     * Clamps to 0..100.
     */
    fun setPercentage(percentage: Int) {
        percentage_ = percentage.coerceIn(0, 100)
        invalidate()
    }

    fun setCurrentProcessIndex(index: Int) {
        processIndex = index
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val centerX = measuredWidth / 2F
        val centerY = measuredHeight / 2F
        // Example: a 300 px square view at density 3 has ringWidth 36 px, giving radius 150 − 36 =
        // 114; the stroke then spans 96 to 132 px from the centre.
        val radius = min(measuredWidth, measuredHeight) / 2F - ringWidth
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        canvas.drawCircle(centerX, centerY, radius, ringPaint)

        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = ContextCompat.getColor(context, R.color.colorTextBlue)
        when (val state = viewState) {
            is ViewState.Scanning -> {
                canvas.drawArc(arcRect, startAngle, 90F, false, arcPaint)
                textPaint.textSize = radius * 0.3F
                canvas.drawText(state.title, centerX, centerY, textPaint)
                textPaint.textSize = radius * 0.18F
                canvas.drawText(state.subtitle, centerX, centerY + radius * 0.3F, textPaint)
            }
            is ViewState.Processing -> {
                // Starts at the top (−90 degrees) and runs clockwise; 25 percent gives a 90-degree
                // sweep, from twelve to three o'clock.
                canvas.drawArc(arcRect, -90F, 360F * percentage_ / 100F, false, arcPaint)
                textPaint.textSize = radius * 0.5F
                canvas.drawText(processIndex.toString(), centerX, centerY, textPaint)
                textPaint.textSize = radius * 0.18F
                canvas.drawText(context.getString(R.string.text_processes), centerX, centerY + radius * 0.3F, textPaint)
            }
            is ViewState.Completed -> {
                canvas.drawArc(arcRect, 0F, 360F, false, arcPaint)
                // If the drawable cannot be loaded, only the full ring is drawn.
                ContextCompat.getDrawable(context, R.drawable.ic_done)?.toBitmap()?.let {
                    canvas.drawBitmap(it, centerX - it.width / 2F, centerY - it.height / 2F, null)
                }
            }
            else -> {
                textPaint.textSize = radius * 0.3F
                // Idle: drawText places text by its baseline, so lowering it by a third of the
                // text size puts the label near the centre; with radius 114 the size is 34.2 px
                // and the shift 11.4 px.
                canvas.drawText(context.getString(R.string.button_scan), centerX, centerY + textPaint.textSize / 3, textPaint)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The turning animator repeats forever, so it stops with the view.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
