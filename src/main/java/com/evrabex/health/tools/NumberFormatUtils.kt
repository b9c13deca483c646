/*
 * Formats nullable numbers as one- or two-decimal strings using two shared DecimalFormat patterns,
 * and prints null as zero; the object and the trailing extensions forward to the top-level
 * functions.
 */
package com.evrabex.health.tools

import java.text.DecimalFormat

val ONE_DECIMAL_FORMAT = DecimalFormat("######0.0")
val TWO_DECIMAL_FORMAT = DecimalFormat("######0.00")

/**
 * Null counts as zero.
 */
fun Number?.isZero() = this == null || this.toDouble() == 0.0

/**
 * Any fractionCount other than 1 yields two decimals; null yields "0.0" or "0.00".
 */
fun Float?.formatFloat(fractionCount: Int) =
    this?.let {
        if (fractionCount == 1) ONE_DECIMAL_FORMAT.format(this) else TWO_DECIMAL_FORMAT.format(
            this
        )
    } ?: if (fractionCount == 1) "0.0" else "0.00"

fun formatDouble(number: Double?, fractionCount: Int = 1) =
    number?.let {
        if (fractionCount == 1) ONE_DECIMAL_FORMAT.format(number)
        else TWO_DECIMAL_FORMAT.format(number)
    } ?: if (fractionCount == 1) "0.0" else "0.00"

object NumberFormatUtils {
    fun format(number: Double?, fractionCount: Int = 1) = formatDouble(number, fractionCount)
    fun formatFloat(number: Float?, fractionCount: Int) = number.formatFloat(fractionCount)
}

fun Number?.isNullOrZero() = isZero()
fun Double?.formatNumber() = formatDouble(this)
