package app.state

import i.a.f2.f_2
import i.a.g2.l_2

/**
 * Pairs one state type with one event type; both bounds are marker interfaces.
 */
interface StateHolder<S : UiState, I : UiEvent> {

    val state: l_2<S>

    fun events(): f_2<I>
}
