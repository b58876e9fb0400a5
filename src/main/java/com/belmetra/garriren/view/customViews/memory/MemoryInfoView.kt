/*
 * Shows one legend row made of a gradient icon and a text label. The constructor inflates the row
 * into this view, looks up both children and wraps them in GradientItemBinding. It then applies
 * the XML attributes, which set the title and pick the icon's background drawable. setMemoryTitle
 * can change the label later.
 */
package com.belmetra.garriren.view.customViews.memory

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belmetra.garriren.view.customViews.GradientImageView
import net.garriren.androidapp.R
import app.binding.GradientItemBinding

class MemoryInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val binding: GradientItemBinding

    init {
        // Because the root is non-null, inflate attaches the layout's views as children of this
        // LinearLayout, so findViewById below searches them directly.
        LayoutInflater.from(context).inflate(R.layout.item_memory_info, this)
        // A missing child stops construction here, with an error that names the resource.
        val gradientIcon = findViewById<GradientImageView>(R.id.ivMemoryColor)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.ivMemoryColor)
            )
        val label = findViewById<TextView>(R.id.tvMemoryInfo)
            ?: throw NullPointerException(
                "Missing required view with ID: " + resources.getResourceName(R.id.tvMemoryInfo)
            )
        // binding must be set before the attribute block, because setMemoryTitle and
        // setIndicatorType both go through it.
        binding = GradientItemBinding(this, gradientIcon, label)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.MemoryInfoView)
            val firstColorAttr = a.getColor(R.styleable.MemoryInfoView_memoryColorFirst, 0)
            val secondColorAttr = a.getColor(R.styleable.MemoryInfoView_memoryColorSecond, 0)
            val memoryTitle = a.getString(R.styleable.MemoryInfoView_memoryTitle)
            memoryTitle?.let {
                setMemoryTitle(it)
            }

            // If memoryType is absent it defaults to 0, which gives the red background.
            setIndicatorType(a.getInteger(R.styleable.MemoryInfoView_memoryType, 0))

            a.recycle()
        }
    }

    private fun setIndicatorType(type: Int) {
        // Values outside 0 to 3 match no branch, so the icon keeps the background it already has.
        when (type) {
            0 -> {
                binding.gradientIcon.background =
                    ContextCompat.getDrawable(context, R.drawable.item_indicator_red_background)
            }
            1 -> {
                binding.gradientIcon.background =
                    ContextCompat.getDrawable(context, R.drawable.item_indicator_pink_background)
            }
            2 -> {
                binding.gradientIcon.background =
                    ContextCompat.getDrawable(context, R.drawable.item_indicator_yellow_background)
            }
            3 -> {
                binding.gradientIcon.background =
                    ContextCompat.getDrawable(context, R.drawable.item_indicator_blue_background)
            }
        }
    }

    fun setMemoryTitle(title: String) {
        binding.label.text = title
    }
}
