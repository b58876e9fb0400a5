/*
 * One link in a chain of scan tasks. When the app cache scan finishes, it stores its group in the
 * shared list and starts the downloads scan. It passes the same list and final callback along, so
 * each later step appends to the same list.
 */
package app.cleaner.scan

import android.content.Context
import android.os.AsyncTask
import androidx.core.content.ContextCompat
import app.cleaner.scan.model.CacheItem
import app.cleaner.scan.model.CleanGroup
import com.belmetra.garriren.CleanerApp
import io.github.galmelia.cleaner.notifications.CleanerApplication

class AppCacheScanner(
    private val typeName : String,
    private val context: Context,
    private val itemList: MutableList<CleanGroup>,
    private val callback: (List<CleanGroup>) -> Unit
) : ScanCallback {
    /**
     * Adds this step's group (type 0, marked default), then starts the next task; the chain only
     * ends in ItemListCollector.
     */
    override fun onScanFinished(scanned: List<CacheItem>?) {
        val data = ScanManager.buildResult(typeName, 0, scanned, true)
        // When buildResult returns null, this step adds nothing, but the chain still moves on to
        // the next scan.
        if(data != null)
        itemList.add(data)
        // The label handed to DownloadsScanner is the title for the group built from DataScanTask's
        // results.
        DataScanTask(ContextCompat.getDrawable(context, (CleanerApplication.getInstance() as CleanerApp).downloadedFilesIcon), DownloadsScanner(context.getString((CleanerApplication.getInstance() as CleanerApp).downloadedFilesTitle), context, itemList, callback)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }
}
