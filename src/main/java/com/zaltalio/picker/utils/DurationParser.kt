/*
 * Converts a duration written as "XhYm" into decimal hours rounded half-up to two places; the
 * object exposes it as a static method for Java callers.
 */
package com.zaltalio.picker.utils

import java.math.BigDecimal
import java.math.RoundingMode

// 将“XhYm”形式的时长换算为小时数，保留两位小数
fun String.parseDurationHours(): Double {
    val regex = Regex("(\\d+)h(\\d+)m")
    val result = regex.find(this) ?: return 0.0

    val (hours, minutes) = result.destructured
    // E.g. "1h30m" gives 1 + 30/60.0 = 1.5, and "2h20m" gives 2.333…, rounded to 2.33; text
    // without the pattern returns 0.0.
    val totalHours = (hours.toIntOrNull() ?: 0) + (minutes.toIntOrNull() ?: 0) / 60.0

    return BigDecimal(totalHours)
        .setScale(2, RoundingMode.HALF_UP)
        .toDouble()
}

/** The Java-style entry point the records tab calls. */
object DurationParser {
    @JvmStatic
    fun parseDurationHours(text: String) = text.parseDurationHours()
}
