package search

import app.curve.FunctionSearchRepository
import java.util.Locale

/**
 * Local match of a search keyword against a function's display and English names (case ignored).
 * Short queries (1-3 words) match when every word occurs in one of the names; longer queries
 * match only when a whole name occurs in the keyword, and are otherwise left to the server search.
 */
class KeywordMatcher(
    keyword: String,
    words: List<String>,
    private val isShortQuery: Boolean
) : (FunctionSearchRepository.Candidate) -> Boolean {
    private val keyword = keyword.lowercase(Locale.US)
    private val words = words.map { it.lowercase(Locale.US) }

    override fun invoke(candidate: FunctionSearchRepository.Candidate): Boolean {
        val names = listOf(candidate.name, candidate.englishName)
            .map { it.lowercase(Locale.US) }
            .filter { it.isNotBlank() }
        return if (isShortQuery) {
            names.any { name -> words.all { name.contains(it) } }
        } else {
            names.any { keyword.contains(it) }
        }
    }
}
