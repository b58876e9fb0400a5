/*
 * Shows a count next to an icon above a progress bar. The constructor inflates the section layout,
 * adds it as the only child, looks up the three views and wraps them in ProgressItemBinding. The
 * setters then write through that binding.
 */
package com.belmetra.garriren.view.customViews.security

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.LayoutInflater
import net.garriren.androidapp.R
import app.binding.ProgressItemBinding

class SecuritySectionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding: ProgressItemBinding

    init {
        // The layout is inflated without attaching, so inflate returns the layout root itself,
        // which is added by hand. The cast when the binding is created needs that root to be a
        // ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_security_section, this, false)
        addView(view)
        val count = view.findViewById<AppCompatTextView>(R.id.count)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.count)
            )
        val icon = view.findViewById<AppCompatImageView>(R.id.icon)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.icon)
            )
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.progressBar)
            )
        binding = ProgressItemBinding(view as ConstraintLayout, count, icon, progressBar)
    }

    fun setIconResource(resource: Int) {
        binding.icon.setImageResource(resource)
    }

    fun setCount(count: Int) {
        // Setting a new count restarts the bar from 0, so progress left over from the previous
        // count is not shown next to it.
        setProgress(0)
        binding.title.text = count.toString()
    }

    fun setProgress(value: Int) {
        binding.progress.setProgress(value, true)
    }
}
