package e.k.a.n.d.boostup

import app.cleaner.core.analytics.BoostUpEvent
import com.belmetra.garriren.view.fragments.boostUp.BoostUpFragment
import app.events.EventLogger

class StartBoostUpAction(
    private val fragment: BoostUpFragment,
    private val boostState: BoostUpViewModel.BoostUpState.ReadyState
) : () -> Unit {
    /**
     * Logs the boost start, then sends the ready state's boosts back to the fragment as a
     * BoostsIntent.
     */
    override fun invoke() {
        EventLogger.instance.logEvent(BoostUpEvent(BoostUpEvent.Step.start_boostup))
        fragment.dispatchAction(BoostUpViewModel.BoostUpIntent.BoostsIntent(boostState.boosts))
    }
}
