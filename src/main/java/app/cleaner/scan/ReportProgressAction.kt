package app.cleaner.scan

/**
 * Forwards each path from the downloads walk to DataScanTask's progress publishing.
 */
class ReportProgressAction(private val task: DataScanTask) : (String) -> Unit {

    override fun invoke(path: String) {
        task.reportProgress(path)
    }
}
