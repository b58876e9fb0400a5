/*
 * Shared callback that does nothing when invoked, for example as a dismissCallback.
 */
package app.ads.manager

object NoOpCallback : () -> Unit {
    override fun invoke() {}

}
