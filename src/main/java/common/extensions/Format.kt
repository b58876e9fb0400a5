/*
 * Turns byte counts into readable sizes and millisecond spans into whole days.
 */
package common.extensions

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

private val sizeUnits = arrayOf("B", "KB", "MB", "GB", "TB")

/** 1024-based size with the default locale's separators; isShort keeps one decimal instead of two. */
fun formatSize(bytes: Long, isShort: Boolean = false): String {
    var value = bytes.toDouble()
    var unit = 0
    // Divides by 1024 until the value is below it or the unit is TB: 1,536 bytes gives 1.5 KB, and
    // sizes past TB stay in TB.
    while (value >= 1024 && unit < sizeUnits.lastIndex) {
        value /= 1024
        unit++
    }
    return DecimalFormat(if (isShort) "#,##0.#" else "#,##0.##").format(value) + " " + sizeUnits[unit]
}

fun daysBetween(now: Long, then: Long): Long = TimeUnit.MILLISECONDS.toDays(now - then)

fun currentTime(): Long = System.currentTimeMillis()
