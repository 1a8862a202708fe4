/*
 * Adds a last tie-break to LengthTieBreakComparator: pairs with equal score and name length are
 * ordered by name lowercased in Locale.US, so names differing only in case compare as equal.
 */
package app.curve

import java.util.Locale

internal class LowerCaseComparator(
    private val lengthComparator: LengthTieBreakComparator
) : Comparator<Pair<FunctionSearchRepository.SearchItem, Int>> {
    override fun compare(
        o: Pair<FunctionSearchRepository.SearchItem, Int>,
        o1: Pair<FunctionSearchRepository.SearchItem, Int>
    ): Int {
        val nc = lengthComparator.compare(o, o1)
        return if (nc != 0) nc
        else o.first.name.lowercase(Locale.US)
            .compareTo(o1.first.name.lowercase(Locale.US))
    }
}
