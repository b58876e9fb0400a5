package app.util

import android.os.Bundle
import androidx.core.os.bundleOf
import java.math.RoundingMode

/**
 * Plain decimal text with a '.' separator and at most six fraction digits, e.g. 0.0005, never 5.0E-4.
 */
fun Float.toAmount(): String =
    toBigDecimal().setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

/**
 * Analytics parameters; null values are kept here and dropped by EventLogger.
 */
fun params(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
