/*
 * A shared no-argument callback whose invoke does nothing.
 */
package app.clean.cpu

object EmptyCallbackOne : Function0<Unit> {
    override fun invoke() {
    }

}
