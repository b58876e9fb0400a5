/*
 * Singleton no-argument callback; calling it has no effect at all.
 */
package app.security.check.ui

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
