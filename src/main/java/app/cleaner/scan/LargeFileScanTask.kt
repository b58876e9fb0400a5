/*
 * Walks the external storage path on a background thread, keeping only files LargeFileFilter
 * accepts, and turns each into an unselected CacheItem carrying the task's icon and the number 3.
 * Visited paths are published as progress, and the unsorted list goes to the listener.
 */
package app.cleaner.scan

import android.graphics.drawable.Drawable
import android.os.AsyncTask
import app.cleaner.scan.model.CacheItem
import java.io.File

class LargeFileScanTask(val icon: Drawable?, val listener: ScanCallback) : AsyncTask<Void?, String?, List<CacheItem>?>() {

    override fun onPostExecute(result: List<CacheItem>?) {
        listener.onScanFinished(result)
    }

    override fun doInBackground(vararg params: Void?): List<CacheItem> {
        return ScanManager.findFiles(File(ScanManager.externalPath), LargeFileFilter, LargeFileProgressAction(this)).map {
            CacheItem(it.name, it.name, icon, it.length(), 3, it.path, null, isSelected = false)
        }
    }

    /**
     * Called on the worker thread through LargeFileProgressAction during findFiles.
     */
    fun reportProgress(vararg path: String) {
        publishProgress(*path)
    }
}
