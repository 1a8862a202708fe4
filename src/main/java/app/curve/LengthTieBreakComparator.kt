/*
 * Orders (item, score) pairs by score through NameComparator; when scores are equal, the item with
 * the shorter name comes first.
 */
package app.curve

internal class LengthTieBreakComparator(
    private val nameComparator: NameComparator
) : Comparator<Pair<FunctionSearchRepository.SearchItem, Int>> {
    override fun compare(
        o1: Pair<FunctionSearchRepository.SearchItem, Int>,
        o2: Pair<FunctionSearchRepository.SearchItem, Int>
    ): Int {
        val nc = nameComparator.compare(o1, o2)
        return if (nc != 0) nc
        else compareValues(o1.first.name.length, o2.first.name.length)
    }
}
