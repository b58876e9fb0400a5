/*
 * Declares a suspending handler that consumes states of one UiState subtype.
 */
package app.state

interface StateHandler<S : UiState> {

    suspend fun handle(state: S)
}
