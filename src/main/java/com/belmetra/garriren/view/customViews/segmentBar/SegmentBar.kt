/*
 * Draws a horizontal bar with rounded ends, split into colored segments whose widths are
 * proportional to their weights. onDraw clips to a rounded rectangle and fills the whole bar with
 * the FreeSegment gradient as a background. It then draws each entry of segments from left to
 * right, using the gradient for that entry's type, and last lays a blurred translucent strip along
 * the top edge. Weights live on the shared SegmentType objects, so a caller sets the weights,
 * fills segments in the wanted order and then has the view redrawn.
 */
package com.belmetra.garriren.view.customViews.segmentBar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import common.extensions.convertDpToPx
import common.extensions.createPaint
import net.garriren.androidapp.R

class SegmentBar(context: Context, set: AttributeSet?) : View(context, set) {
    private val cornerRadius = convertDpToPx(71)
    private val blurRadius = convertDpToPx(4)

    /**
     * A LinkedHashSet keeps insertion order, which is the left-to-right drawing order, and holds
     * each type at most once.
     */
    var segments: MutableSet<SegmentType> = LinkedHashSet()

    private val fillPaint = createPaint(Color.WHITE).apply {
        style = Paint.Style.FILL
    }

    private val blurPaint = createPaint(ContextCompat.getColor(context, R.color.colorWhiteTransparent)).apply {
        style = Paint.Style.FILL
        strokeWidth = blurRadius
        maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)
        alpha = 80
    }

    private val barPath = Path()
    private val segmentPath = Path()

    /**
     * Each type has two colors, which run from top to bottom. The FreeSegment pair also paints the
     * background behind all segments.
     */
    private val gradientColors = linkedMapOf(
        SegmentType.VideoSegment to intArrayOf(
            ContextCompat.getColor(context, R.color.colorRedVideo),
            ContextCompat.getColor(context, R.color.colorRedBrightVideo)
        ),

        SegmentType.AppsSegment to intArrayOf(
            Color.parseColor("#FFDA58"),
            Color.parseColor("#FFBF74")
        ),

        SegmentType.FilesSegment to intArrayOf(
            ContextCompat.getColor(context, R.color.colorPinkFiles),
            ContextCompat.getColor(context, R.color.colorPinkBrightFiles)
        ),

        SegmentType.SystemSegment to intArrayOf(
            ContextCompat.getColor(context, R.color.colorBlueSystem),
            ContextCompat.getColor(context, R.color.colorBlueBrightSystem)
        ),

        SegmentType.FreeSegment to intArrayOf(
            ContextCompat.getColor(context, R.color.colorGrayFree),
            ContextCompat.getColor(context, R.color.colorGrayBrightFree)
        ),
    )

    init {
        // BlurMaskFilter is not drawn under hardware acceleration, so the view renders in a
        // software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun setGradient(type: SegmentType) {
        // A type that is not in the map leaves the paint's previous shader in place. The gradient
        // spans the measured height, so it is built again on every draw.
        gradientColors[type]?.let {
            fillPaint.shader = LinearGradient(
                0f, 0f, 0f, measuredHeight.toFloat(), it,
                null, Shader.TileMode.CLAMP
            )
        }
    }

    @SuppressLint("DrawAllocation")
    public override fun onDraw(canvas: Canvas) {
        barPath.reset()
        barPath.addRoundRect(
            0f, 0f,
            measuredWidth.toFloat(), measuredHeight.toFloat(),
            cornerRadius, cornerRadius,
            Path.Direction.CW
        )
        canvas.clipPath(barPath)

        // The total is kept as a Long. The last segment's width does not depend on it, because
        // that segment runs to the edge.
        var summaryWeight = 0L
        for (segment in segments) {
            summaryWeight += segment.weight
        }

        // Pixels per weight unit. For example, width 1000 and weights 200 + 300 give coeff 2. A
        // zero total divides by 1.
        val coeff = measuredWidth.toFloat() / if (summaryWeight == 0L) 1L else summaryWeight
        var currentX = 0f

        // Rounded Rectangle with gradient
        setGradient(SegmentType.FreeSegment)
        canvas.drawRoundRect(
            0f, 0f,
            measuredWidth.toFloat(), measuredHeight.toFloat(),
            cornerRadius, cornerRadius,
            fillPaint
        )

        if (segments.isNotEmpty()) {
            segmentPath.reset()
            segmentPath.addRoundRect(
                0f, 0f,
                measuredWidth.toFloat(), measuredHeight.toFloat(),
                cornerRadius, cornerRadius,
                Path.Direction.CW
            )

            canvas.clipPath(segmentPath)
        }

        // Each segment starts at currentX, where the previous one ended.
        segments.forEachIndexed { i, segment ->
            setGradient(segment)
            if(i != segments.size -1) {
                canvas.drawRect(
                    currentX, 0f,
                    currentX + segment.weight * coeff, measuredHeight.toFloat(),
                    fillPaint
                )
            } else {
                // The last segment always reaches the right edge, so rounding leaves no uncovered
                // strip.
                canvas.drawRect(
                    currentX, 0f,
                    measuredWidth.toFloat(), measuredHeight.toFloat(),
                    fillPaint
                )
            }
            currentX += segment.weight * coeff
        }

        // Draws a blurred strip from just above and left of the corner down to blurRadius, which
        // softens the top edge. The rounded clip still cuts it.
        canvas.drawRoundRect(
            -blurRadius, -blurRadius,
            measuredWidth.toFloat(), blurRadius,
            cornerRadius, cornerRadius,
            blurPaint
        )
    }

    /**
     * Each subtype is an object, so its weight is a single value shared by every SegmentBar that
     * uses that type.
     */
    abstract class SegmentType {
        abstract fun getTypeId(): Int

        var weight = 0L

        object VideoSegment : SegmentType() {
            override fun getTypeId() = 1
        }

        object AppsSegment : SegmentType() {
            override fun getTypeId() = 2
        }

        object FilesSegment : SegmentType() {
            override fun getTypeId() = 3
        }

        object SystemSegment : SegmentType() {
            override fun getTypeId() = 4
        }

        object FreeSegment : SegmentType() {
            override fun getTypeId() = 5
        }
    }
}
