/*
 * Orders indices by center distance and, when two distances are equal, puts the higher score
 * first.
 */
package synedor

internal class ScoreTieComparator<T>(val distance: CenterDistanceComparator<T>, private val scores: IntArray) : Comparator<T> {
    override fun compare(i1: T, i2: T): Int {
        val base = distance.compare(i1, i2)
        if (base != 0) return base
        return scores[i2 as Int].compareTo(scores[i1 as Int])
    }
}
