/*
 * Resolves search results for the sheet: a non-empty filter list wins outright, otherwise the
 * trimmed keyword is matched against the repository index candidates; results come back as
 * SectionRouteIds with 0 and the ids, or 1 and null when nothing matched.
 */
package app.ui.edit

import java.util.concurrent.Callable
import app.curve.FunctionSearchRepository
import search.KeywordMatcher

class TextSearchTask(
    private val owner: FunctionSearchSheet,
    private val keyword1: String,
    private val filterList: List<String>?
) : Callable<Any> {
    override fun call(): Any {
        val repository = FunctionSearchRepository
        val context = owner.requireContext()
        // Blank entries and duplicates are dropped, so a list of only blanks falls through to
        // keyword search.
        val names = filterList?.filter { !it.isBlank() }?.distinct() ?: emptyList()
        if (names.isNotEmpty()) {
            return FunctionSearchRepository.SectionRouteIds(0, names)
        }
        val keyword = keyword1.trim()
        val matches = if (!keyword.isBlank()) {
            val words = keyword.split(Regex("\\s+")).filter { !it.isBlank() }
            // Queries of one to three words are matched differently from longer ones
            val isShortQuery = words.size in 1..3
            repository.getIndex(context).candidates.asSequence()
                .filter(KeywordMatcher(keyword, words, isShortQuery))
                .map { it.routeID }
                .distinct()
                .toList()
        } else {
            emptyList()
        }
        if (matches.isNotEmpty()) {
            return FunctionSearchRepository.SectionRouteIds(0, matches)
        }
        return FunctionSearchRepository.SectionRouteIds(1, null)
    }
}
