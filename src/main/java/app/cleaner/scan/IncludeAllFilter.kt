package app.cleaner.scan

import java.io.File

/**
 * File filter that accepts every file, so scans keep all files found.
 */
object IncludeAllFilter : (File) -> Boolean {

    override fun invoke(file: File): Boolean {
        return true
    }
}
