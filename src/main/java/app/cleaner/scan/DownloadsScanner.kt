/*
 * Second link of the scan chain: it receives the downloads scan result, wraps it as group type 1
 * and appends it to the shared list. It then starts the large-file scan on the thread pool,
 * handing on the same list and final callback, so groups build up in chain order.
 */
package app.cleaner.scan

import android.content.Context
import android.os.AsyncTask
import androidx.core.content.ContextCompat
import app.cleaner.scan.model.CacheItem
import app.cleaner.scan.model.CleanGroup
import com.belmetra.garriren.CleanerApp
import io.github.galmelia.cleaner.notifications.CleanerApplication

class DownloadsScanner(
    private val typeName : String,
    private val context: Context,
    private val itemList: MutableList<CleanGroup>,
    private val callback: (List<CleanGroup>) -> Unit
) : ScanCallback {

    override fun onScanFinished(scanned: List<CacheItem>?) {

        // A null or empty result yields no group, so the list may hold fewer groups than scan
        // steps.
        val data :CleanGroup? = ScanManager.buildResult(typeName, 1, scanned, false)
        if (data != null) {
            itemList.add(data)
        }
        // The next task gets the same itemList instance; all links append to one list owned by
        // startScan.
        LargeFileScanTask(ContextCompat.getDrawable(context, (CleanerApplication.getInstance() as CleanerApp).largeFilesIcon), LargeFilesScanner(context.getString((CleanerApplication.getInstance() as CleanerApp).largeFilesTitle), context, itemList, callback)).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR)
    }


}
