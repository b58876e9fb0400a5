/*
 * A singleton Function0 that ignores the call and returns Unit.
 */
package app.clean.cpu

object EmptyCallbackThree : Function0<Unit> {
    override fun invoke() {
    }

}
