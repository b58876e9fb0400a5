/*
 * Searches files on a background thread and turns the matches into cleaner entries. Found paths
 * can be reported through reportProgress, and onPostExecute passes the final list to the listener
 * on the main thread.
 */
package app.cleaner.scan

import android.graphics.drawable.Drawable
import android.os.AsyncTask
import app.cleaner.scan.model.CacheItem
import java.io.File

class ApkScanTask(val icon: Drawable?, val listener: ScanCallback) : AsyncTask<Void?, String?, List<CacheItem>?>() {

    override fun onPostExecute(result: List<CacheItem>?) {
        listener.onScanFinished(result)
    }

    /**
     * Lists files under externalPath that pass ApkFileFilter; each becomes a type 0 CacheItem with
     * its file name as both name fields.
     */
    override fun doInBackground(vararg params: Void?): List<CacheItem> {
        return ScanManager.findFiles(
                File(ScanManager.externalPath),
                ApkFileFilter,
                ProgressForwarder(this)
        ).map {
            // Every found file starts unselected, and its size is read from the file at scan time.
            CacheItem(it.name, it.name, icon, it.length(), 0, it.path, null, isSelected = false)
        }
    }

    /**
     * Lets progress helpers reach the protected publishProgress.
     */
    fun reportProgress(vararg path: String) {
        publishProgress(*path)
    }
}
