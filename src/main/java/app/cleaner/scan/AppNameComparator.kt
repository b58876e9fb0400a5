package app.cleaner.scan

import app.cleaner.scan.model.CacheItem

/**
 * Orders cache items by application name, ignoring case; a null item throws.
 */
object AppNameComparator : Comparator<CacheItem?> {

    override fun compare(first: CacheItem?, second: CacheItem?): Int {
        return first!!.applicationName.compareTo(second!!.applicationName, ignoreCase = true)
    }
}
