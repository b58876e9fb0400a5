/*
 * A mutable result group that starts empty: blank title, zero size, no items and unselected;
 * callers fill the fields directly.
 */
package app.cleaner.scan.model

/**
 * One result group of ScanManager. groupType: 0 app cache, 1 downloads, 2 large files, 3 apk.
 */
class CleanGroup {
    @JvmField var isDefault: Boolean = false
    @JvmField var title: String = ""
    @JvmField var totalSize: Long = 0L
    @JvmField var groupType: Int = 0
    @JvmField var items: List<CacheItem> = emptyList()
    @JvmField var isSelected: Boolean = false
}
