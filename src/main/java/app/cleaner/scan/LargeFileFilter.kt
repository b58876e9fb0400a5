package app.cleaner.scan

import java.io.File

/**
 * Keeps files of at least 10 MiB; with whole-MiB division, 10,485,760 bytes passes.
 */
object LargeFileFilter : (File) -> Boolean {

    override fun invoke(file: File): Boolean {
        return (file.length() / 1024 / 1024) >= 10
    }
}
