package app.cleaner.util

import android.content.Context
import android.os.PowerManager

/** Whether the system exempts this app from battery optimizations. */
fun isIgnoringBatteryOptimizations(context: Context): Boolean =
    (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)
