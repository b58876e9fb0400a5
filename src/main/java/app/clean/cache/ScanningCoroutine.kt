/*
 * Suspends for a fixed delay on each step and ignores the step number.
 */
package app.clean.cache

import kotlinx.coroutines.delay

class ScanningCoroutine(private val delayMillis: Long) : suspend (Int) -> Unit {
    override suspend fun invoke(step: Int) {
        delay(delayMillis)
    }
}
