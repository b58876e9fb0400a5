/*
 * A no-op callback for code that needs a () -> Unit.
 */
package app.cleaner.util

object EmptyCallback : ()->Unit{
    override fun invoke() = Unit
}
