/*
 * Matches files whose name ends with ".apk"; the check is case-sensitive, so ".APK" does not
 * match.
 */
package app.cleaner.scan

import java.io.File

object ApkFileFilter : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        return file.name.endsWith(".apk")
    }
}
