/*
 * A shared no-argument callback that does nothing when invoked.
 */
package app.cleaner.notify

object EmptyAction : () -> Unit {

    override fun invoke() = Unit
}
