/*
 * Holds one app row: an id used for diffing, plus the name and icon shown.
 */
package app.cleaner.following.junk

import android.graphics.drawable.Drawable

data class FollowingAppModel(
    val id: String,
    val appName: String,
    val appIcon: Drawable
)
