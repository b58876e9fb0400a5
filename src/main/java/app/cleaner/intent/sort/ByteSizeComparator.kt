package app.cleaner.intent.sort

import app.cleaner.scan.model.CacheItem

/**
 * Compares cache items by size alone; every other field is ignored.
 */
class ByteSizeComparator : Comparator<CacheItem> {

    override fun compare(o1: CacheItem, o2: CacheItem) = compareValues(o1.size, o2.size)
}
