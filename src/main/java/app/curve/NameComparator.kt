/*
 * Orders (item, score) pairs by ascending integer score only; names play no part.
 */
package app.curve

internal class NameComparator : Comparator<Pair<FunctionSearchRepository.SearchItem, Int>> {
    override fun compare(
        o1: Pair<FunctionSearchRepository.SearchItem, Int>, 
        o2: Pair<FunctionSearchRepository.SearchItem, Int>
    ): Int = compareValues(o1.second, o2.second)
}
