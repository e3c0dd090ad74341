/*
 * Builds each BigDecimal from the double's string form, so 0.1 stays exactly 0.1 instead of its
 * binary expansion. Results are converted back to double.
 */
package com.tools.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Exact decimal arithmetic for doubles. */
object MathUtils {

    /**
     * Rounds HALF_UP to scale digits: div(1.0, 3.0, 2) gives 0.33 and div(2.0, 3.0, 2) gives 0.67.
     * A b of 0 throws ArithmeticException.
     */
    fun div(a: Double, b: Double, scale: Int): Double =
        BigDecimal(a.toString()).divide(BigDecimal(b.toString()), scale, RoundingMode.HALF_UP).toDouble()

    fun sub(a: Double, b: Double): Double =
        BigDecimal(a.toString()).subtract(BigDecimal(b.toString())).toDouble()
}
