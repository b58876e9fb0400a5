/*
 * Matches FollowingAppModel rows across list updates by their id.
 */
package app.cleaner.following.junk

import androidx.recyclerview.widget.DiffUtil

class FollowingAppDiffCallback : DiffUtil.ItemCallback<FollowingAppModel>() {

    override fun areItemsTheSame(oldItem: FollowingAppModel, newItem: FollowingAppModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: FollowingAppModel, newItem: FollowingAppModel): Boolean {
        // Reuses the id test, so a row whose id is unchanged is never rebound.
        return oldItem.id == newItem.id
    }
}
