package app.ui.edit

import java.util.concurrent.Callable
import app.curve.FunctionSearchRepository
import search.KeywordMatcher
import io.reactivex.functions.Function

class TextSearchTask(
    private val owner: FilterListFragment,
    private val keyword1: String,
    private val filterList: List<String>?
) : Callable<Any> {
    override fun call(): Any {
        val repository = FunctionSearchRepository
        val context = owner.requireContext()
        // Non-blank names passed in take priority and skip the keyword search entirely.
        val names = filterList?.filter { !it.isBlank() }?.let { ep.t_2.v(it) } ?: emptyList()
        if (names.isNotEmpty()) {
            return FunctionSearchRepository.SearchResult(0, names)
        }
        val keyword = keyword1.trim()
        val matches = if (!keyword.isBlank()) {
            // Runs of whitespace separate words, so "a  b" gives two words.
            val words = keyword.split(Regex("\\s+")).filter { !it.isBlank() }
            // Queries of one to three words are matched differently from longer ones
            val isShortQuery = words.size in 1..3
            // Mapped results are deduplicated, so different items mapping to one result appear
            // once.
            repository.load(context).items.asSequence()
                .filter(KeywordMatcher(keyword, words, isShortQuery))
                .map(Function())
                .distinct()
                .toList()
        } else {
            emptyList()
        }
        if (matches.isNotEmpty()) {
            return FunctionSearchRepository.SearchResult(0, matches)
        }
        // Code 1 with a null list means nothing was found; code 0 carries results.
        return FunctionSearchRepository.SearchResult(1, null)
    }
}
