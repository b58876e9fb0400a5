package app.cleaner.scan.model

import android.graphics.drawable.Drawable

/**
 * One scanned entry. type: 0 apk, 1 app cache, 2 download, 3 large file.
 */
class CacheItem(
    @JvmField val packageName: String,
    @JvmField val applicationName: String,
    @JvmField val applicationIcon: Drawable?,
    @JvmField val size: Long,
    @JvmField val type: Int,
    @JvmField val path: String?,
    @JvmField val subPaths: List<String>?,
    @JvmField var isSelected: Boolean
)
