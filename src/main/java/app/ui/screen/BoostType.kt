/*
 * Maps each screen kind to the navigation destination id it opens plus a string key, and picks the
 * next destination from a queue of pending kinds. resolveNextScreen drops the kind just shown,
 * takes the last remaining kind's destination, and falls back to the main screen when the queue is
 * empty.
 */
package app.ui.screen

import app.ads.AnalyticsEvent
import net.garriren.androidapp.R
import java.util.function.Predicate

enum class BoostType(val id: Int, val key: String, var boosts: MutableList<AnalyticsEvent.BoostUp> = mutableListOf()
) {
    BOOST_UP_DAILY_BONUS(R.id.boostUpFragment, "BOOST_UP_DAILY_BONUS"),
    BOOST_UP_CRITICAL(R.id.boostUpFragment, "BOOST_UP_CRITICAL"),
    BOOST_UP_MEMORY(R.id.boostUpFragment, "BOOST_UP_MEMORY"),
    BOOST_UP_SECURITY(R.id.boostUpFragment, "BOOST_UP_SECURITY"),
    BOOST_UP_BATTERY(R.id.boostUpFragment, "BOOST_UP_BATTERY"),
    BOOST_UP_CPU(R.id.boostUpFragment, "BOOST_UP_CPU"),
    MAIN(R.id.mainFragment, "MAIN"),
    BOOST_UP(R.id.boostUpFragment, "BOOST_UP"),
    MEMORY(R.id.cleanCacheFragment, "MEMORY"),
    SECURITY(R.id.securityCheckFragment, "SECURITY"),
    BATTERY(R.id.batteryCheckFragment, "BATTERY"),
    CPU(R.id.cpuCleanerFragment, "CPU");

    companion object {
        fun equalsKey(current: BoostType?, other: BoostType) = other.key == current?.key
        fun equalsId(id: Int, other: BoostType) = other.id == id

        fun defaultBoosts() = listOf(MEMORY, BATTERY, CPU, SECURITY)

        /**
         * Mutates the receiver. Example: with [MEMORY, BATTERY, CPU, SECURITY] and current
         * SECURITY, it drops SECURITY, returns CPU's id and drops CPU, leaving [MEMORY, BATTERY].
         * A null current matches no key.
         */
        fun MutableList<BoostType>.resolveNextScreen(current: BoostType?): Int {
            val currentEquals = Predicate<BoostType> { boost -> equalsKey(current, boost) }
            removeIf(currentEquals)
            val currentBoostId = when {
                size > 0 -> last().id
                else -> MAIN.id
            }
            // Removes every kind sharing the chosen id, so all BOOST_UP_* kinds leave together
            // because they map to one destination.
            val idEquals = Predicate<BoostType> { boost -> equalsId(currentBoostId, boost) }
            removeIf(idEquals)
            return currentBoostId
        }
    }
}
