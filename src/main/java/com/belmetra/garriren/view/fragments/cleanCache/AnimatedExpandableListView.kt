/*
 * Wraps ExpandableListView's expand and collapse calls, and supplies an adapter base whose child
 * rows all come from getRealChildView, because getChildView is final and forwards every argument
 * unchanged.
 */
package com.belmetra.garriren.view.fragments.cleanCache

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView

/**
 * An ExpandableListView whose expand scrolls the opened group's rows smoothly into view.
 */
class AnimatedExpandableListView(context: Context, attrs: AttributeSet?) : ExpandableListView(context, attrs) {

    /**
     * Passes animate = true to the platform expandGroup; the result is false when the group was
     * already expanded.
     */
    fun expandGroupAnimated(groupPos: Int): Boolean = expandGroup(groupPos, true)

    /**
     * Collapses without any animation argument; returns false if the group was already collapsed.
     */
    fun collapseGroupAnimated(groupPos: Int): Boolean = collapseGroup(groupPos)

    /**
     * Child rows come from getRealChildView.
     */
    abstract class AnimatedExpandableListAdapter : BaseExpandableListAdapter() {
        abstract fun getRealChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View

        final override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent)
    }
}
