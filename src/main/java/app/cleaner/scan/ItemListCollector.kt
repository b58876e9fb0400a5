/*
 * Last link of the scan chain: adds the APK result as group type 3, then hands the whole
 * accumulated list to the final callback.
 */
package app.cleaner.scan

import app.cleaner.scan.model.CacheItem
import app.cleaner.scan.model.CleanGroup

class ItemListCollector(
    private val typeName : String,
    private val callback: (List<CleanGroup>) -> Unit,
    private val itemList: MutableList<CleanGroup>
) : ScanCallback {
    override fun onScanFinished(scanned: List<CacheItem>?) {
        val data = ScanManager.buildResult(typeName, 3, scanned, false)
        if(data != null)
        itemList.add(data)
        // Runs even when no APK group was added, so the chain always ends in the callback.
        callback(itemList)
    }
}
