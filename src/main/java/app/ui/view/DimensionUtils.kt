package app.ui.view

import android.content.res.Resources

/**
 * Converts density-independent pixels to physical pixels with truncation.
 *
 * @return Truncated pixel value.
 */
fun dpToPx(number: Number): Int {
    // Uses the system display metrics, not a context's. toInt truncates toward zero: 1.5 dp at
    // density 2.75 is 4.125, which becomes 4.
    return (number.toFloat() * Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Converts density-independent pixels to physical pixels with truncation.
 *
 * @return Truncated pixel value.
 */
fun dpToPixels(number: Number): Int {
    // Same formula as dpToPx, so both give identical results for the same input.
    return (number.toFloat() * Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Divides a value by the span between two bounds.
 *
 * ### Participants
 * @param low lower bound of the span.
 * @param high upper bound of the span.
 *
 * @return `value / (high - low)`.
 * @throws IllegalArgumentException when [low] equals [high].
 */
fun normalizeFraction(value: Float, low: Float, high: Float): Float {
    // Equal bounds would divide by zero, so they are rejected first.
    if (low == high) throw IllegalArgumentException("start and end cannot be equal")
    // The value is not shifted by low: 5 over 0..10 gives 0.5. Adding 0.0f turns -0.0f into 0.0f.
    return value / (high - low) + 0.0f
}

/**
 * Converts a percentage value (0..100) to a fraction in 0..1.
 *
 * ### Participants
 * @return fractional part of percent.
 */
fun percentToFraction(percent: Int): Float {
    // No clamping is done: 25 gives 0.25, and 150 gives 1.5.
    return percent / 100.0f + 0.0f
}
