/*
 * Formats a seven-day span as day and short month in the default locale.
 */
package app.cleaner.following.junk

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The week of the usage report, ending on date, e.g. "3 Mar - 9 Mar".
 */
fun getReadableTimePeriod(date: Date): String {
    val format = SimpleDateFormat("d MMM", Locale.getDefault())
    // The start is six days earlier, so both ends count: a date of 2 Jan gives "27 Dec - 2 Jan".
    return format.format(Date(date.time - TimeUnit.DAYS.toMillis(6))) + " - " + format.format(date)
}
