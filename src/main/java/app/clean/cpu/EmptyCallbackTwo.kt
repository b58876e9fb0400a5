/*
 * A stateless callback object with an empty invoke body.
 */
package app.clean.cpu

object EmptyCallbackTwo : Function0<Unit> {
    override fun invoke() {
    }

}
