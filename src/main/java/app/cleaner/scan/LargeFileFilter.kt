package app.cleaner.scan

import java.io.File

object LargeFileFilter : (File) -> Boolean {

    override fun invoke(p1: File): Boolean {
        // Integer division truncates, so only files of at least 10,485,760 bytes (10 MiB) qualify.
        return (p1.length() / 1024 / 1024) >= 10
    }
}
