/*
 * Draws a square, round button whose content depends on its ButtonState. The idle state shows a
 * disc with an inner shadow and a trash icon, scanning shows a progress arc, scanned adds percent
 * and size texts, cleaning fills a ring of dots, and done shows an icon. onMeasure fixes the size
 * from the screen width and builds the gradient shader and arcRect that onDraw and drawProgressArc
 * read, so drawing relies on a measure pass having run first. Setting percentage,
 * currentScannedSize or totalSize redraws the view. animateScan and
 * animatePercentageOnCleanDrawable drive these values through ValueAnimators whose companion
 * update handlers turn each animated value into a percentage.
 */
package com.belmetra.garriren.view.customViews.memory

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.withRotation
import androidx.core.graphics.drawable.toBitmap
import androidx.core.graphics.withScale
import app.ui.state.ViewState
import app.ui.state.view.StatefulView
import common.extensions.convertDpToPx
import common.extensions.createPaint
import net.garriren.androidapp.R
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * viewState and setState come from StatefulView, typed here to ButtonState; onDraw picks one
 * branch per state.
 */
class CleanCacheButton(context: Context, attrs: AttributeSet?) : StatefulView<CleanCacheButton.ButtonState>(context, attrs, 0) {
    sealed class ButtonState: ViewState {
        object IdleState : ButtonState()
        object ScannedState : ButtonState()
        object ScanningState : ButtonState()
        object CleaningState : ButtonState()
        object DoneState : ButtonState()
    }

    /**
     * Every drawing dimension scales with the display width, not with the measure specs. On a 1080
     * px wide display, size is 665 px, the ring is about 59.9 px wide, the padding is about 23.9
     * px and the dot radius is about 39.9 px.
     */
    private val size = (resources.displayMetrics.widthPixels * .616F).toInt()
    private val strokeWidth = size * 0.05F
    private val ringWidth = size * 0.09F
    private val halfRingWidth = ringWidth / 2F
    private val padding = size * 0.036F
    private val dotRadius = size * 0.06F

    private val textSpacing = convertDpToPx(12)
    private val dotGap = convertDpToPx(8)
    private val dotHeight = convertDpToPx(22)
    /**
     * Set in onMeasure to half of arcRect's width; drawProgressArc uses it to place the moving dot
     * on the arc.
     */
    private var radius = 0F

    // Progress in percent
    private var percentage_ = 0

    // Used in scanned state
    private var totalSize_ = 0F
    private var currentScannedSize_ = 0F

    var percentage: Int
        get() = percentage_
        set(percentage) {
            // Clamps the value into 0..100, so -5 becomes 0 and 140 becomes 100, then schedules a
            // redraw.
            var value = percentage.coerceAtLeast(0)
            value = value.coerceAtMost(100)
            percentage_ = value
            invalidate()
        }

    var currentScannedSize: Float
        get() = currentScannedSize_
        set(size) {
            // No clamping is done here: any size is stored and shown with two decimals in the
            // scanned state.
            currentScannedSize_ = size
            invalidate()
        }

    var totalSize: Float
        get() = totalSize_
        set(size) {
            totalSize_ = size
            invalidate()
        }


    private val arcRect = RectF()
    /**
     * The style, maskFilter and shader of this paint are switched between states, so each branch
     * sets the style it needs before drawing. The shader is assigned in onMeasure.
     */
    private val arcPaint = createPaint().apply {
        strokeWidth = this@CleanCacheButton.strokeWidth
    }
    private val ringPaint = createPaint(ContextCompat.getColor(context, R.color.colorGray)).apply {
        strokeWidth = ringWidth
        style = Paint.Style.STROKE
    }
    private val dotPaint = createPaint(ContextCompat.getColor(context, R.color.colorGray))


    init {
        // Setup idle ring
        setState(ButtonState.IdleState)
        // Software rendering lets the idle state's BlurMaskFilter draw on API levels where
        // hardware acceleration ignores mask filters.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        val centerX = measuredWidth / 2F
        val centerY = measuredHeight / 2F

        // Draw the ring
        ringPaint.color = ContextCompat.getColor(context, R.color.colorGray)
        // The stroke is centered on its radius, so measuredWidth / 2 - halfRingWidth puts the gray
        // ring's outer edge on the view's edge. The white ring drawn next sits just inside it,
        // with the same width.
        canvas.drawCircle(centerX, centerY, measuredWidth / 2 - halfRingWidth, ringPaint)

        ringPaint.color = ContextCompat.getColor(context, R.color.colorWhite)
        canvas.drawCircle(centerX, centerY, measuredWidth / 2 - ringWidth - halfRingWidth, ringPaint)

        // Draw content
        when (viewState) {
            is ButtonState.IdleState -> { // Draw the idle state
                canvas.save()
                val shadowCenterX = measuredWidth / 2F
                val shadowCenterY = measuredHeight / 2F
                // This scale maps a circle of radius measuredWidth onto the inner area less twice
                // the padding. For 665 px: (332 - 59.85 - 29.925 - 47.88) / 665 ≈ 0.292, which
                // gives a drawn radius of about 194.3 px.
                val shadowRadiusScale = (measuredWidth / 2 - ringWidth - halfRingWidth - padding * 2) / measuredWidth

                arcPaint.style = Paint.Style.FILL

                textPaint.textSize = size * 0.306F * 0.367F
                textPaint.textAlign = Paint.Align.CENTER
                textPaint.color = ContextCompat.getColor(context, R.color.colorWhite)
                textPaint.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)

                // The INNER blur shades the filled circle inward from its edge. The filter is
                // cleared again right after, so the arcs of the other states stay sharp.
                val mask = BlurMaskFilter(convertDpToPx(20), BlurMaskFilter.Blur.INNER)
                arcPaint.maskFilter = mask

                canvas.withScale(shadowRadiusScale, shadowRadiusScale, shadowCenterX, shadowCenterY) {
                    canvas.drawCircle(shadowCenterX, shadowCenterY, measuredWidth.toFloat(), arcPaint)
                }

                arcPaint.maskFilter = null

                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_trash_s)
                var bitmap : Bitmap? = null
                if (drawable != null) {
                    bitmap = drawable.toBitmap()
                }

                if (bitmap != null) {
                    // Subtracting half the bitmap's size centers the icon on the view center.
                    canvas.drawBitmap(bitmap, centerX - bitmap.width / 2, centerY - bitmap.height / 2, null)
                }

                canvas.restore()
            }
            is ButtonState.ScannedState -> {
                canvas.save()
                val scannedLabel = context.getString(R.string.text_scanned)
                val percentText = "${percentage}%\n"
                val scannedLine = "$scannedLabel\n"

                val scannedSizeText = String.format("%.2f", currentScannedSize)
                val totalSizeText = String.format("%.2f", totalSize)

                val sizesText = "${scannedSizeText}Gb / ${totalSizeText}Gb"

                drawProgressArc(canvas, measuredWidth / 2F, measuredHeight / 2F)

                // Below 100% the view shows three lines: percent, label and sizes. At 100% it
                // shows only a larger percent, centered.
                if (percentage_ < 100) {
                    canvas.save()
                    val centerX = measuredWidth / 2F
                    val centerY = measuredHeight / 2F

                    textPaint.textSize = size * 0.310F * 0.35F
                    textPaint.textAlign = Paint.Align.CENTER
                    textPaint.color = ContextCompat.getColor(context, R.color.colorTextBlue)
                    textPaint.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)

                    textPaint.getTextBounds(percentText, 0, percentText.length, textBounds)
                    // The x position shifts right by a fourteenth of the text width, using integer
                    // division; a width of 140 px gives a 10 px shift. The baseline is raised by
                    // the text height, so this line sits above center.
                    canvas.drawText(percentText, centerX + textBounds.width() / 14, centerY - textBounds.height(), textPaint)

                    textPaint.textSize = size * 0.34F * 0.21F
                    textPaint.getTextBounds(scannedLine, 0, scannedLine.length, textBounds)
                    canvas.drawText(scannedLine, centerX + textBounds.width() / 14, centerY + textBounds.height() /4, textPaint)

                    textPaint.textSize = size * 0.36F * 0.187F
                    textPaint.textAlign = Paint.Align.CENTER
                    textPaint.typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)

                    textPaint.getTextBounds(sizesText, 0, sizesText.length, textBounds)
                    // The sizes line sits below center by its own height plus textSpacing. Sizes
                    // of 1.5 and 3 give "1.50Gb / 3.00Gb"; String.format uses the default locale,
                    // so the decimal separator may be a comma.
                    canvas.drawText(sizesText, centerX, centerY + textBounds.height() + textSpacing, textPaint)
                    canvas.restore()
                } else {
                    canvas.save()
                    val centerX = measuredWidth / 2F
                    val centerY = measuredHeight / 2F

                    textPaint.textSize = size * 0.44F * 0.404F
                    textPaint.color = ContextCompat.getColor(context, R.color.colorTextBlue)
                    textPaint.typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)

                    textPaint.getTextBounds(percentText, 0, percentText.length, textBounds)
                    // A baseline half a text height below center vertically centers the large
                    // digits.
                    canvas.drawText(percentText, centerX + textBounds.width() / 14, centerY + textBounds.height() / 2, textPaint)
                    canvas.restore()
                }

                canvas.restore()
            }
            is ButtonState.ScanningState -> { // Draw the scanning status
                canvas.save()
                drawProgressArc(canvas, measuredWidth / 2F, measuredHeight / 2F)
                canvas.restore()
            }
            is ButtonState.CleaningState -> { // Draw the cleaning progress
                canvas.save()
                val centerX = measuredWidth / 2F
                val centerY = measuredHeight / 2F

                // Prepare circle without progress
                canvas.withRotation(-90F, centerX, centerY) {
                    arcPaint.style = Paint.Style.STROKE
                    // A full 360° gradient circle forms the backdrop under the dots.
                    canvas.drawArc(arcRect, 0F, 360F, false, arcPaint)
                }

                // Draw rounded dots around the circle
                val size = arcRect.width()
                // This local radius shadows the field. It is the distance from the center to the
                // inner end of each dot: half of arcRect less the padding, the ring width,
                // textSpacing and part of the dot height.
                val radius = arcRect.height()/2 - padding - ringWidth - textSpacing - (dotHeight/3.5f)

                // size here is arcRect's width, so the length is taken over (width - radius).
                // Dividing by dotGap plus 30 dp and truncating gives the starting dot count.
                val circumference = 2 * PI * (size - radius)
                var dots = ((circumference / (dotGap + convertDpToPx(30)))).toInt()
                // Grow the dot count until it divides the full circle evenly
                val dotSpacing = if (360 % dots == 0) {
                    ((360 / dots))
                } else {
                    // Steps the count up until it divides 360: 25 becomes 30 and gives 12°
                    // spacing, while 7 becomes 8 and gives 45°.
                    while (360 % dots != 0) {
                        dots++
                    }
                    (360 / dots)
                }
                // The corner radius is larger than half the dot's width and height, so the corners
                // are fully rounded and each dot draws as a pill.
                val roundedCorner = convertDpToPx(54)
                // The lit share is truncated: 30 dots at 50% gives 15. The loop below is
                // inclusive, so it draws 16 dots over 0°–180°. At 0% one dot is drawn at the top;
                // at 100% the last dot lands on the first one at 360°.
                val propSize = (dots * (percentage_ / 100f)).toInt()

                for (i in 0..propSize) {
                    val cumAngle = dotSpacing * i
                    // Each dot is laid out at 12 o'clock, dotGap wide and dotHeight tall, with its
                    // inner end radius away from the center. The canvas is then rotated clockwise
                    // by i times the spacing.
                    canvas.withRotation(cumAngle.toFloat(), centerX, centerY) {
                        run {
                            val left = centerX - dotGap / 2
                            val top = centerY - radius - dotHeight
                            val right = centerX - dotGap / 2 + dotGap
                            val bottom = centerY - radius  - dotHeight + dotHeight
                            canvas.drawRoundRect(left, top, right, bottom, roundedCorner, roundedCorner, dotPaint)
                        }
                    }
                }

                canvas.restore()
            }
            is ButtonState.DoneState -> { // Draw the done state
                canvas.save()
                val centerX = measuredWidth / 2F
                val centerY = measuredHeight / 2F

                // The done state draws the same full gradient circle as cleaning, with the done
                // icon centered on top.
                canvas.withRotation(-90F, centerX, centerY) {
                    arcPaint.style = Paint.Style.STROKE
                    canvas.drawArc(arcRect, 0F, 360F, false, arcPaint)
                }

                val drawable = ContextCompat.getDrawable(context, R.drawable.ic_done)
                var bitmap : Bitmap? = null
                if (drawable != null) {
                    bitmap = drawable.toBitmap()
                }
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, centerX - bitmap.width / 2, centerY - bitmap.height / 2, null)
                }

                canvas.restore()
            }
            null -> Unit // init sets IdleState, so a state is always there
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored: the view is always a square of the width-based size.
        setMeasuredDimension(size, size)

        // Resize shader
        arcPaint.shader = LinearGradient(
            0F, 0F, 0F, size.toFloat(),
            intArrayOf(ContextCompat.getColor(context, R.color.colorPinkFiles), ContextCompat.getColor(context, R.color.colorPinkBrightFiles)), null, Shader.TileMode.CLAMP
        )
        // arcRect is inset by ringWidth on each side, and the arc stroke is centered on its edge.
        // For 665 px it spans 59.85 to 605.15, giving a radius of 272.65.
        arcRect.set(ringWidth, ringWidth, size - ringWidth, size - ringWidth)
        radius = arcRect.width()/2
    }

    fun drawProgressArc(canvas: Canvas, centerX: Float, centerY: Float) {
        // Rotating by -90° puts the arc's 0° start at 12 o'clock, so the arc grows clockwise; 25%
        // sweeps 90°.
        canvas.withRotation(-90F, centerX, centerY) {
            arcPaint.style = Paint.Style.STROKE

            // Draw the progress arc
            val sweepAngle = 360F * (percentage / 100F)
            canvas.drawArc(arcRect, 0F, sweepAngle, false, arcPaint)

            // Rotating back by +90° restores the normal frame. The fixed dot sits at (centerX,
            // ringWidth), which is the top of arcRect where the arc starts.
            canvas.withRotation(90F, centerX, centerY) {
                // Draw the stroke dot
                arcPaint.style = Paint.Style.FILL
                canvas.drawCircle(centerX, ringWidth, dotRadius, arcPaint)
                // Draw the moving dot
                val angle = Math.toRadians(sweepAngle.toDouble()+90)
                val cos = cos(angle)
                val sin = sin(angle)
                // The angle is the sweep plus 90°, and x and y subtract r·cos and r·sin. A sweep
                // of 0° places the dot at the top (cx, cy - r); a sweep of 90° places it at the
                // right (cx + r, cy); so the dot follows the arc's leading end.
                canvas.drawCircle((arcRect.centerX() - radius * cos).toFloat(), (arcRect.centerY() - radius * sin).toFloat(), dotRadius, arcPaint)
            }
        }
    }

    /**
     * Animates the scanned size from fromSize to toSize, with the percentage as its share of
     * toSize. onStart gets the animator before it starts.
     */
    fun animateScan(fromSize: Float, toSize: Float, animationTime: Long, onStart: (ValueAnimator) -> Unit) {
        // toSize is also passed as the total, so animating from 0 to 4 shows 25% at a value of 1.
        // onStart runs before start(), letting the caller keep or configure the animator.
        ValueAnimator.ofFloat(fromSize, toSize).apply {
            duration = animationTime
            addUpdateListener { onScannedSizeAnimationUpdate(this@CleanCacheButton, toSize, null, it) }
            onStart(this)
            start()
        }
    }

    /**
     * Animates the cleaned amount from 0 to totalSize, with the percentage as its share of
     * totalSize; updateSize gets every value. onStart gets the animator before it starts.
     */
    fun animatePercentageOnCleanDrawable(
        totalSize: Float,
        updateSize: (Float) -> Unit,
        animationTime: Long,
        onStart: (ValueAnimator) -> Unit
    ) {
        // The percentage goes from 0 to 100 over the run, and updateSize gets each raw value.
        ValueAnimator.ofFloat(0F, totalSize).apply {
            duration = animationTime
            addUpdateListener { onPercentageAnimationUpdate(this@CleanCacheButton, totalSize, updateSize, it) }
            onStart(this)
            start()
        }
    }

    // Value animator
    companion object {
        /**
         * Expects a Float animator. The value is read as a share of scannedDataSize, so 1.5 of 3
         * gives 50%. A zero size yields Infinity or NaN, which toInt makes Int.MAX_VALUE or 0, and
         * the percentage setter clamps to 100 or 0.
         */
        fun onPercentageAnimationUpdate(
            button: CleanCacheButton,
            scannedDataSize: Float,
            dataCallback: ((Float) -> Unit)?,
            animation: ValueAnimator
        ) {
            val value = animation.animatedValue as Float
            val calculatedPercentage = ((value * 100)/scannedDataSize).toInt()
            button.percentage = calculatedPercentage
            // The callback gets the raw animated value, not the percentage.
            dataCallback?.invoke(animation.animatedValue as Float)
        }

        fun onScannedSizeAnimationUpdate(
            button: CleanCacheButton,
            scannedDataSize: Float,
            dataCallback: ((Float) -> Unit)?,
            animation: ValueAnimator
        ) {
            // Both this setter and the percentage setter invalidate, and the two requests are
            // drawn together in the next frame.
            button.currentScannedSize = animation.animatedValue as Float
            val ccs = button.currentScannedSize
            // A scanned value of 0.75 against 3 gives 25.
            val calculatedPercentage = ((ccs * 100)/scannedDataSize).toInt()
            button.percentage = calculatedPercentage
            dataCallback?.invoke(button.currentScannedSize)
        }
    }

}
