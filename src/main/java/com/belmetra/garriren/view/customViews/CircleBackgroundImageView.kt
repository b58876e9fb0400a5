/*
 * Paints a white anti-aliased disc centred in the view, then lets the image view draw its drawable
 * on top of it.
 */
package com.belmetra.garriren.view.customViews

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import common.extensions.createPaint
import net.garriren.androidapp.R
import kotlin.math.min

/**
 * An icon drawn over a white circle that fills the smaller side of the view.
 */
class CircleBackgroundImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val circlePaint = createPaint(ContextCompat.getColor(context, R.color.colorWhite))

    override fun onDraw(canvas: Canvas) {
        // For a 200×120 view the disc is centred at (100, 60) with radius 60, touching the top and
        // bottom edges.
        canvas.drawCircle(width / 2f, height / 2f, min(width, height) / 2f, circlePaint)
        super.onDraw(canvas)
    }
}
