/*
 * state is built lazily on first read by createState, which throws IllegalStateException unless a
 * subclass overrides it or state itself. startStateJob calls launchStateJob only while no job is
 * stored, so the intent collector starts once per view model.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import app.state.StateHolder
import app.state.UiEvent
import app.state.UiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow

/**
 * A screen's view model: intents arrive on [intents], the screen renders [state]. Subclasses
 * either override [state] or supply it through [createState].
 */
abstract class BaseViewModel<S : UiState, I : UiEvent> : ViewModel(), StateHolder<S, I> {

    /**
     * UNLIMITED buffering lets send return without suspending, so events queue until the collector
     * consumes them.
     */
    val intents: Channel<I> = Channel(Channel.UNLIMITED)

    open fun createState(): StateFlow<S> = error("override state or createState()")

    override val state: StateFlow<S> by lazy { createState() }

    override fun events(): Channel<I> = intents

    /** Collects [intents]; the channel is consumed, so it runs once per view model. */
    abstract fun launchStateJob(): Job

    private var stateJob: Job? = null

    fun startStateJob() {
        if (stateJob == null) stateJob = launchStateJob()
    }
}
