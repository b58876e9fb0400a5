/*
 * Singleton no-argument callback whose invoke does nothing when called.
 */
package app.security.check.ui

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
