/*
 * Drives the cache-cleaning screen as a state machine, handling intents one at a time from a
 * single collector on the intents channel. StartScan runs ScanManager.startScan on the IO
 * dispatcher and keeps a CompletableDeferred that the scan's callback completes, then publishes
 * Loaded with four category labels. ShowResults suspends on that deferred before publishing
 * Scanned. CleanAll collects the selected items from ScanManager.cachedResults and deletes each
 * one through deleteFile on IO. Because one collector handles every intent, a pending ShowResults
 * or CleanAll holds back all later intents until it finishes.
 */
package app.clean.cache

import android.content.Context
import android.provider.MediaStore
import androidx.lifecycle.viewModelScope
import app.alert.model.AppPrefs
import app.cleaner.scan.ScanManager
import app.cleaner.scan.model.CacheItem
import app.state.UiEvent
import app.state.UiState
import app.ui.base.BaseViewModel
import io.github.galmelia.cleaner.notifications.CleanerApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.garriren.androidapp.R
import java.io.File
import java.io.IOException

class CleanCacheViewModel : BaseViewModel<CleanCacheViewModel.CleanCacheState, CleanCacheViewModel.CleanCacheIntent>() {

    sealed class CleanCacheIntent : UiEvent {
        class StartScan(val context: Context) : CleanCacheIntent()
        object ShowResults : CleanCacheIntent()
        object CleanAll : CleanCacheIntent()
        object CleanFinished : CleanCacheIntent()
    }

    sealed class CleanCacheState : UiState {
        object Initial : CleanCacheState()
        class Loaded(val directories: List<String>) : CleanCacheState()
        object Scanned : CleanCacheState()
        object Cleaning : CleanCacheState()
        object Cleaned : CleanCacheState()
    }

    override val state = MutableStateFlow<CleanCacheState>(CleanCacheState.Initial)
    override fun createState(): MutableStateFlow<CleanCacheState> = state
    /**
     * Holds the deferred of the latest StartScan, which replaces any earlier one; while it is
     * still null, ShowResults publishes Scanned without waiting.
     */
    private var scanDone: CompletableDeferred<Unit>? = null

    override fun launchStateJob(): Job {
        return viewModelScope.launch {
            intents.consumeAsFlow().collect {
                when (it) {
                    is CleanCacheIntent.StartScan -> {
                        val context = it.context
                        // The deferred is stored before the scan starts, so a ShowResults that
                        // follows StartScan always finds it.
                        val done = CompletableDeferred<Unit>().also { scanDone = it }
                        // The scan runs in its own coroutine, so Loaded is published at once and
                        // the collector moves on to the next intent.
                        viewModelScope.launch(Dispatchers.IO) {
                            ScanManager.startScan(context) {
                                done.complete(Unit)
                            }
                        }
                        state.value = CleanCacheState.Loaded(
                            listOf(
                                context.getString(R.string.memory_cache),
                                context.getString(R.string.downloaded_files),
                                context.getString(R.string.large_files),
                                context.getString(R.string.apk_files)
                            )
                        )
                    }
                    is CleanCacheIntent.ShowResults -> {
                        // The list is shown only once the scan has delivered its results.
                        scanDone?.await()
                        state.value = CleanCacheState.Scanned
                    }
                    is CleanCacheIntent.CleanAll -> {
                        // The list is fixed here from whatever cachedResults holds at this moment,
                        // taking only items whose isSelected flag is set, across every group.
                        var arDelete: MutableList<CacheItem> = ArrayList()
                        for (group in ScanManager.cachedResults) {
                            for (mChildItem in group.items)
                                if (mChildItem.isSelected) {
                                    arDelete.add(mChildItem)
                                }
                        }
                        var v = 0
                        // Deletion runs inside the collector, on the IO dispatcher. Cleaned is set
                        // only by a CleanFinished intent, never by this loop.
                        state.value = CleanCacheState.Cleaning
                        // withContext suspends the collector, so no other intent is handled until
                        // every selected item has been processed in list order.
                        withContext(Dispatchers.IO) { while (v < arDelete.size) {
                            if (v == arDelete.size)
                                break

                            val u = arDelete[v]
                            // Items with a null or empty path pass through deleteFile with no
                            // effect, then go on to the type and subPaths checks.
                            deleteFile(u.path)
                            // An app cache entry has no path; its clean time keeps it off the next scans.
                            if (u.type == 1)
                                // The key is the fixed prefix followed by the package name, and
                                // the value is the current time in milliseconds; apply() writes it
                                // asynchronously.
                                AppPrefs.prefs.edit().putLong("PKG_CLEAN_CACHE_" + u.packageName, System.currentTimeMillis()).apply()
                            // Extra paths are deleted after the main path, each through the same
                            // fallback chain.
                            if (u.subPaths != null && !u.subPaths.isEmpty())
                                for (path in u.subPaths)
                                    deleteFile(path)

                            ++v
                        } }
                    }

                    is CleanCacheIntent.CleanFinished -> {
                        state.value = CleanCacheState.Cleaned
                    }
                }
            }
        }
    }

    companion object {
        // Falls back to the canonical path, app storage and MediaStore while the file still exists.
        private fun deleteFile(filePath: String?) {
            if (filePath == null || filePath.isEmpty())
                return
            val fileToDelete = File(filePath)
            // The Boolean returned by delete is ignored; each later attempt runs only if exists()
            // still reports the file.
            fileToDelete.delete()

            if (fileToDelete.exists()) {
                try {
                    // canonicalFile resolves symlinks and relative segments, so this retry targets
                    // the real path; an IOException it throws skips every remaining fallback.
                    fileToDelete.canonicalFile.delete()

                    if (fileToDelete.exists()) {
                        // Context.deleteFile takes only the bare name, so it targets that name in
                        // the app's private files directory; it is used only for a file there.
                        if (fileToDelete.canonicalFile.parentFile == CleanerApplication.appContext.filesDir.canonicalFile)
                            CleanerApplication.appContext.deleteFile(fileToDelete.getName())

                        if (fileToDelete.exists()) {

                            // The selection matches the row whose DATA column equals the file's
                            // absolute path in the files table of the external volume.
                            val where = MediaStore.MediaColumns.DATA + "=?"
                            val selectionArgs = arrayOf<String>(fileToDelete.getAbsolutePath())
                            val contentResolver = CleanerApplication.appContext.getContentResolver()
                            val filesUri = MediaStore.Files.getContentUri("external")
                            contentResolver?.delete(filesUri, where, selectionArgs)

                            // If the file survives every attempt, its path is only printed to
                            // standard output, and callers get no result.
                            if(fileToDelete.exists())
                                System.out.print("ERORR DELETE FILE: " +  fileToDelete.getPath())
                        }
                    }

                } catch (e: IOException) {
                }

            }
        }
    }
}
