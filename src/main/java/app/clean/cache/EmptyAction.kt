/*
 * A shared no-op callback for places that need a () -> Unit.
 */
package app.clean.cache

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
