/*
 * Orders row-major pixel indices by squared distance from the pixel's center to a normalized
 * center point. For example, with width 4 and height 2, index 5 is pixel (1,1), centered at
 * (0.375, 0.75).
 */
package synedor

import selective.NormalizedPoint

internal class CenterDistanceComparator<T>(val width: Int, val height: Int, private val center: NormalizedPoint) : Comparator<T> {

   override fun compare(i1: T, i2: T): Int {
        val d1 = distance(i1 as Int)
        return d1.compareTo(distance(i2 as Int))
    }

    private fun distance(index: Int): Float {
        val x = index % width
        val y = index / width
        val nx = (x + 0.5F) / width - center.x
        val ny = (y + 0.5F) / height - center.y
        return nx * nx + ny * ny
    }
}
