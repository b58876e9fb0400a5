/*
 * Reports figures for the data partition from a new StatFs on each call. Used storage and the free
 * percentage combine two separate reads, and a zero total gives NaN or Infinity for the
 * percentage.
 */
package common.extensions

import android.content.Context
import android.os.Environment
import android.os.StatFs

private fun dataStatFs() = StatFs(Environment.getDataDirectory().path)

fun getTotalStorage(context: Context): Long = dataStatFs().totalBytes

fun getFreeStorage(context: Context): Long = dataStatFs().availableBytes

fun getUsedStorage(context: Context): Long = getTotalStorage(context) - getFreeStorage(context)

fun getAvailableStorageSpaceByPercent(context: Context): Double =
    getFreeStorage(context) * 100.0 / getTotalStorage(context)
