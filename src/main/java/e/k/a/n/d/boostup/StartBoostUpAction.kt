/*
 * Starts a boost run from a ready screen. It logs the start_boostup analytics step, then
 * dispatches a BoostsIntent carrying the ready state's boost list, which the collector turns into
 * a ResultState.
 */
package e.k.a.n.d.boostup

import app.ads.AnalyticsEvent
import com.belmetra.garriren.view.fragments.boostUp.BoostUpFragment
import app.events.EventLogger

class StartBoostUpAction(
    private val fragment: BoostUpFragment,
    private val boostState: BoostUpViewModel.BoostUpState.ReadyState
) : () -> Unit {
    override fun invoke() {
        EventLogger.instance.logEvent(AnalyticsEvent.BoostUp(AnalyticsEvent.BoostUp.BoostUpStep.start_boostup))
        BoostUpFragment.dispatchAction(fragment, BoostUpViewModel.BoostUpIntent.BoostsIntent(boostState.boosts))
    }
}
