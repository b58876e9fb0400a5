/*
 * Waits one second on each step and ignores the step number.
 */
package e.k.a.n.d.boostup

import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

class TextCycleCoroutine : suspend (Int) -> Unit {
    override suspend fun invoke(step: Int) {
        delay(TimeUnit.SECONDS.toMillis(1L))
    }
}
