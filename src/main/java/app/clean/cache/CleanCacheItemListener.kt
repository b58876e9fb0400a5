/*
 * Forwards check and click events from the junk adapter's action listener to the cache-cleaning
 * fragment. Group and child check changes go straight to the fragment's setters, while a group
 * click toggles that group's expansion on the fragment's recycler view with an animation.
 */
package app.clean.cache

import com.belmetra.garriren.view.fragments.cleanCache.CleanCacheFragment

class CleanCacheItemListener(
    private val fragment: CleanCacheFragment
) : JunkExpandableAdapter.JunkActionListener {
    override fun onGroupCheckChanged(
        groupPosition: Int,
        checked: Boolean
    ) {
        fragment.setGroupChecked(groupPosition, checked)
    }

    override fun onChildCheckChanged(
        groupPosition: Int,
        childPosition: Int,
        checked: Boolean
    ) {
        fragment.setChildChecked(groupPosition, childPosition, checked)
    }

    override fun onGroupClicked(groupPosition: Int) {
        try {
            // The group's current expanded state picks the direction, so repeated clicks on one
            // group alternate between expand and collapse.
            if (fragment.binding.recyclerView.isGroupExpanded(groupPosition))
                fragment.binding.recyclerView.collapseGroupAnimated(groupPosition)
            else
                fragment.binding.recyclerView.expandGroupAnimated(groupPosition)
        } catch (_: Exception) {
        }
    }
}
