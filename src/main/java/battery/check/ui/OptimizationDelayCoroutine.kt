/*
 * Returns a suspend lambda that ignores its Int argument and only waits delayMillis.
 */
package battery.check.ui

import kotlinx.coroutines.delay

fun optimizationDelayCoroutine(delayMillis: Long): suspend (Int) -> Unit = {
    delay(delayMillis)
}
