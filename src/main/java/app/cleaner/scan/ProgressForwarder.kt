/*
 * Adapts ApkScanTask to the progress callback of findFiles by passing each visited path to the
 * task.
 */
package app.cleaner.scan

class ProgressForwarder(
    private val scanTask: ApkScanTask
) : (String) -> Unit {

    override fun invoke(path: String) {
        scanTask.reportProgress(path)
    }
}
