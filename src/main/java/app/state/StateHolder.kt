/*
 * Pairs a StateFlow of UI state with a Channel of events.
 */
package app.state

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow

interface StateHolder<S : UiState, I : UiEvent> {

    val state: StateFlow<S>

    fun events(): Channel<I>
}
