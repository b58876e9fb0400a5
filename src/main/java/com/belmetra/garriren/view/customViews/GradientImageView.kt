package com.belmetra.garriren.view.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The colour dot of a memory indicator. MemoryInfoView sets its gradient background.
 */
class GradientImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
