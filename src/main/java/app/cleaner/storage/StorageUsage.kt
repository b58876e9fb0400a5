/*
 * Sums storage by media category through MediaStore queries and estimates the rest from total used
 * storage. collectStorageSizes walks storageTypes in order and reads one size column per content
 * URI. It keeps a total per category and one overall media total. The remainder after user apps
 * and that media total is appended last.
 */
package app.cleaner.storage

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.provider.MediaStore
import common.extensions.getUsedStorage
import io.github.galmelia.cleaner.notifications.CleanerApplication
import java.io.File
import kotlin.math.absoluteValue

/**
 * Object initialisation reads the app context once, so CleanerApplication must be ready before
 * first use.
 */
object StorageUsage {

    /**
     * Sealed so every category is one of these four data-free objects, used as keys in the result
     * pairs.
     */
    sealed class StorageType {
        object VideoType : StorageType()
        object ImageType : StorageType()
        object AudioType : StorageType()
        object FileType : StorageType()
    }

    /**
     * Each triple holds the category, content URI and size column; the loop destructures it in
     * that order, and this array order sets the order of the result list.
     */
    val storageTypes = arrayOf(
        Triple(StorageType.VideoType, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.SIZE),
        Triple(StorageType.ImageType, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.SIZE),
        Triple(StorageType.FileType, MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.SIZE),
        Triple(StorageType.AudioType, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.SIZE)
    )

    /**
     * The queries run on the calling thread and read every row, so the cost grows with the size of
     * the media library.
     */
    fun collectStorageSizes(): List<Pair<StorageType, Long>> {
        val sizes = mutableListOf<Pair<StorageType, Long>>()
        var mediaSize = 0L

        storageTypes.forEach { (type, uri, column) ->
            CleanerApplication.appContext.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { c ->
                    val columnIndex  = c.getColumnIndexOrThrow(column)
                    // Rows of 5 and -2 give this category a size of 3 but add 7 to mediaSize,
                    // since only mediaSize takes each row's absolute value.
                    var size = 0L
                    while (c.moveToNext()) {
                        size += c.getLong(columnIndex)
                        // Each row's absolute size goes into the running total of media, so
                        // negative sizes never shrink it.
                        mediaSize += c.getLong(columnIndex).absoluteValue
                    }
                    // A type is added only when its query returns a cursor. A null cursor leaves
                    // that type out of the result.
                    sizes += type to size.absoluteValue
                }
        }

        // Storage left after subtracting user-installed apps and the media counted above
        sizes += StorageType.AudioType to (getUsedStorage(CleanerApplication.appContext) -
                CleanerApplication.appContext.packageManager.getInstalledApplications(
                    PackageManager.GET_META_DATA).sumOf {
                    // Only apps with neither system flag are counted, using the APK file length.
                    // For example, 10 GB used minus 2 GB of apps minus 3 GB of media gives 5 GB. A
                    // negative remainder is flipped to positive.
                    if ((it.flags and (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP or ApplicationInfo.FLAG_SYSTEM
                            )) == 0) File(it.publicSourceDir).length() else 0L
                } -
                mediaSize).absoluteValue

        // toList returns a new list, so callers never hold the mutable list built here.
        return sizes.toList()
    }
}
