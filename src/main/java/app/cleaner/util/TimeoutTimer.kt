/*
 * Runs callback once the given milliseconds elapse; half-second ticks do nothing.
 */
package app.cleaner.util

import android.os.CountDownTimer

class TimeoutTimer(millis: Long, val callback: () -> Unit) : CountDownTimer(millis, 500) {

    override fun onFinish() {
        callback()
    }

    override fun onTick(millisUntilFinished: Long) = Unit
}
