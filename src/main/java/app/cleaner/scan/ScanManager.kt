/*
 * Drives the file cleaner scan and keeps its last result. startScan launches a chain of async
 * tasks, cache then downloads, large files and APKs; each step appends a CleanGroup built by
 * buildResult to one shared list and starts the next. The closing callback totals all item sizes,
 * stores the list and the total, then notifies the caller. findFiles is the recursive walk the
 * file scans use, reporting every visited path through the given callback.
 */
package app.cleaner.scan

import android.content.Context
import android.os.AsyncTask
import android.os.Environment
import androidx.core.content.ContextCompat
import app.cleaner.scan.model.CacheItem
import app.cleaner.scan.model.CleanGroup
import com.belmetra.garriren.CleanerApp
import io.github.galmelia.cleaner.notifications.CleanerApplication
import java.io.File

object ScanManager {

    val downloadsPath =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
    val externalPath = Environment.getExternalStorageDirectory().absolutePath

    /**
     * Replaced as a whole when a scan ends; empty until the first scan completes.
     */
    var cachedResults: List<CleanGroup> = emptyList()

    var totalSize: Long = 0

    fun startScan(context: Context,call: () -> Unit) {
        val itemList = ArrayList<CleanGroup>()


        // The local totalSize shadows the property, so this.totalSize is needed to store the sum.
        // Example: groups holding items of 10 and 20 bytes, and one of 5 bytes, give 35.
        val callback: (List<CleanGroup>) -> Unit = {
            var totalSize:Long = 0
            for (groupIndex in it.indices) {
                for (item in it[groupIndex].items) {
                    totalSize += item.size
                }
            }
            this.totalSize = totalSize
            cachedResults = it
            call()
        }

        // Starts the chain: cache, downloads, large files, then APK files last, each adding
        // group types 0 to 3 in order.
        AppCacheLoadTask(context,
            ContextCompat.getDrawable(context, (CleanerApplication.getInstance() as CleanerApp).memoryCacheIcon),
            context.packageName,
            context.packageManager,
            AppCacheScanner(
                context.getString((CleanerApplication.getInstance() as CleanerApp).memoryCacheTitle),
                context,
                itemList,
                callback
            )
        ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }

    /**
     * Returns null for a null or empty list, which lets every caller skip adding a group.
     */
    fun buildResult(typeName:String, groupType:Int, list: List<CacheItem>?, isDefault: Boolean): CleanGroup? {

        if(!list.isNullOrEmpty()) {
            val data = CleanGroup()
            data.isDefault = isDefault
            data.title = typeName
            var totalSize:Long = 0

            for (item in list) {
                totalSize += item.size
            }

            data.totalSize = totalSize
            data.groupType = groupType
            data.items = list
            // The group counts as selected only if all items are; sizes 3 and 4 with one
            // unselected give totalSize 7, isSelected false.
            data.isSelected = list.all { it.isSelected }
            return data
        }
        return null
    }

    /**
     * Depth-first and recursive, one call per directory level; returns only matching files, never
     * directories.
     */
    fun findFiles(
        dir: File,
        filter: (File) -> Boolean,
        progressCallback: (String) -> Unit
    ): MutableList<File> {
        val matchingFiles = mutableListOf<File>()
        // listFiles returns null for unreadable paths or non-directories, which then yield an
        // empty list.
        val files = dir.listFiles()

        if (files != null) {
            for (file in files) {
                // Progress is reported for every entry, directories included, before it is tested.
                progressCallback(file.path)
                if (file.isDirectory) {
                    matchingFiles.addAll(findFiles(file, filter, progressCallback))
                } else if (filter(file)) {
                    matchingFiles.add(file)
                }
            }
        }

        return matchingFiles
    }
}
