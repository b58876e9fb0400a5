/*
 * Converts a minute count to display text by integer division and remainder by 60.
 */
package app.alert.model.util

/**
 * Minutes as text: 47 gives "47 min", 125 gives "2 h 5 min".
 */
fun Long.formatTime(): String {
    val hours = this / 60
    val minutes = this % 60
    return if (hours > 0) "$hours h $minutes min" else "$minutes min"
}
