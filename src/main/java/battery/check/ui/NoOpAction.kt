/*
 * A zero-argument callback whose invoke does nothing, for places that need a () -> Unit.
 */
package battery.check.ui

object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
