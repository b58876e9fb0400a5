/*
 * Singleton callback that takes one Int and ignores it on each call.
 */
package app.security.check.ui

object NoOpIntListener : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
