/*
 * Turns each BoostUp intent into a new value on the view model's state flow. Screen options
 * produce a ReadyState whose list is built from the four need flags in AppPrefs and then topped up
 * from defaultBoosts to a target count. A BoostsIntent becomes a ResultState with the same list,
 * and StartIntent moves the screen to ScanningState.
 */
package e.k.a.n.d.boostup

import app.ui.screen.BoostType
import kotlinx.coroutines.flow.FlowCollector
import app.alert.model.AppPrefs
import kotlin.random.Random

class BoostUpIntentCollector(
    private val viewModel: BoostUpViewModel,
) : FlowCollector<BoostUpViewModel.BoostUpIntent> {
    override suspend fun emit(value: BoostUpViewModel.BoostUpIntent) {
        when (value) {
            is BoostUpViewModel.BoostUpIntent.ScreenOptionsIntent -> {
                // Without a given count, 2, 3 or 4 boosts are picked at random
                val choice = value.screenOptions.minBoostsCount ?: when (Random.nextInt(1, 10)) {
                    in 1..3 -> 2
                    in 4..6 -> 4
                    else -> 3
                }
                val boosts = mutableListOf<BoostType>()
                // Each flag reads false when unset, so with no flags stored the list starts empty
                // and is filled entirely from defaultBoosts.
                val needBatteryBoost = AppPrefs.prefs.getBoolean("needBoostBattery", false)
                val needCpuBoost = AppPrefs.prefs.getBoolean("needBoostCpu", false)
                val needMemoryBoost = AppPrefs.prefs.getBoolean("needBoostMemory", false)
                val needSecurityBoost = AppPrefs.prefs.getBoolean("needBoostSecurity", false)
                if (needBatteryBoost) boosts.add(BoostType.BATTERY)
                if (needCpuBoost) boosts.add(BoostType.CPU)
                if (needMemoryBoost) boosts.add(BoostType.MEMORY)
                if (needSecurityBoost) boosts.add(BoostType.SECURITY)
                // toMutableList gives a separate list, so the removeAll below leaves the defaults
                // themselves untouched.
                val newBoosts = BoostType.defaultBoosts().toMutableList()
                // Tops the list up with boosts that are not needed yet
                if (boosts.size < choice) {
                    // Example: choice 3 with only CPU flagged adds the first two other types from
                    // defaultBoosts.
                    val missingCount = choice - boosts.size
                    // Dropping the already chosen types keeps the top-up from adding duplicates.
                    newBoosts.removeAll(boosts)
                    // Flagged boosts stay first, in battery, CPU, memory, security order, and the
                    // added ones follow in defaultBoosts order.
                    boosts.addAll(newBoosts.subList(0, missingCount))
                }
                // When the flagged boosts already reach or pass choice, the list is published
                // unchanged and may be longer than choice.
                viewModel.stateFlow.value = BoostUpViewModel.BoostUpState.ReadyState(boosts)
            }

            is BoostUpViewModel.BoostUpIntent.BoostsIntent -> {
                viewModel.stateFlow.value = BoostUpViewModel.BoostUpState.ResultState(value.boosts)
            }

            is BoostUpViewModel.BoostUpIntent.StartIntent -> {
                viewModel.stateFlow.value = BoostUpViewModel.BoostUpState.ScanningState
            }
        }
    }
}
