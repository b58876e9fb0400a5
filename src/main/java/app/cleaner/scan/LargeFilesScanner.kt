/*
 * Third link of the scan chain: wraps the large-file result as group type 2 and appends it to the
 * shared list. It then starts the APK scan on the thread pool with an ItemListCollector, which
 * passes the finished list to the callback started by ScanManager.
 */
package app.cleaner.scan

import android.content.Context
import android.os.AsyncTask
import androidx.core.content.ContextCompat
import app.cleaner.scan.model.CacheItem
import app.cleaner.scan.model.CleanGroup
import com.belmetra.garriren.CleanerApp
import io.github.galmelia.cleaner.notifications.CleanerApplication

internal class LargeFilesScanner(
    private val typeName : String,
    private val context: Context,
    private val itemList: MutableList<CleanGroup>,
    private val callback: (List<CleanGroup>) -> Unit
) : ScanCallback {

    override fun onScanFinished(scanned: List<CacheItem>?) {
        // Skipped when nothing was found, so an empty scan leaves no group behind.
        val data:CleanGroup? = ScanManager.buildResult(typeName, 2, scanned, false)
        if (data != null) {
            itemList.add(data)
        }
        // The icon and title come from the application object, which must be a CleanerApp or this
        // cast throws.
        ApkScanTask(
            ContextCompat.getDrawable(
                context,
                (CleanerApplication.getInstance() as CleanerApp).apkFilesIcon
            ),
            ItemListCollector(context.getString((CleanerApplication.getInstance() as CleanerApp).apkFilesTitle), callback, itemList)
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }
}
