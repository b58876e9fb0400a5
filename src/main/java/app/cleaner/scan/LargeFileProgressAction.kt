package app.cleaner.scan

/**
 * Forwards each path from the file walk to LargeFileScanTask's progress publishing.
 */
class LargeFileProgressAction(private val task: LargeFileScanTask) : (String) -> Unit {

    override fun invoke(path: String) {
        task.reportProgress(path)
    }
}
