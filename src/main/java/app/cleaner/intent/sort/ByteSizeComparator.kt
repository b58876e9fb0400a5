/*
 * Orders cache items by their size, smallest first.
 */
package app.cleaner.intent.sort

import app.cleaner.scan.model.CacheItem

class ByteSizeComparator : Comparator<CacheItem> {

    override fun compare(first: CacheItem, second: CacheItem) = compareValues(first.size, second.size)
}
