/*
 * Receives a finished scan's items, which can be null or empty when nothing was found.
 */
package app.cleaner.scan

import app.cleaner.scan.model.CacheItem

interface ScanCallback {
    fun onScanFinished(scanned: List<CacheItem>?)
}
