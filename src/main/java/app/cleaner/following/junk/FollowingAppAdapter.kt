/*
 * Shows FollowingAppModel items in a RecyclerView, one row per app with its name and icon.
 * ListAdapter diffs each submitted list on a background thread with FollowingAppDiffCallback and
 * rebinds only the rows that changed.
 */
package app.cleaner.following.junk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.FollowingAppItemBinding

class FollowingAppAdapter : ListAdapter<FollowingAppModel, FollowingAppAdapter.AppViewHolder>(FollowingAppDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        // attachToParent is false because RecyclerView adds the row view to itself.
        val binding = FollowingAppItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.appName.text = item.appName

        holder.binding.icon.setImageDrawable(item.appIcon)
    }

    class AppViewHolder(val binding: FollowingAppItemBinding) : RecyclerView.ViewHolder(binding.root)

}
