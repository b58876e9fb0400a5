/*
 * Walks the downloads path on a background thread and turns every file found into an unselected
 * CacheItem carrying the task's icon and the number 2. Each visited path is published as progress,
 * and the unsorted list goes to the listener.
 */
package app.cleaner.scan

import android.graphics.drawable.Drawable
import android.os.AsyncTask
import app.cleaner.scan.model.CacheItem
import java.io.File

class DataScanTask(val icon: Drawable?, val listener: ScanCallback) : AsyncTask<Void?, String?, List<CacheItem>?>() {

    override fun onPostExecute(result: List<CacheItem>?) {
        listener.onScanFinished(result)
    }

    override fun doInBackground(vararg params: Void?): List<CacheItem> {
        return ScanManager.findFiles(File(ScanManager.downloadsPath), IncludeAllFilter, ReportProgressAction(this)).map {
            CacheItem(it.name, it.name, icon, it.length(), 2, it.path, null, isSelected = false)
        }
    }

    /**
     * Called on the worker thread through ReportProgressAction during findFiles.
     */
    fun reportProgress(vararg path: String) {
        publishProgress(*path)
    }
}
