package app.ui.edit

import app.curve.FunctionSearchRepository
import app.curve.FunctionSearchRepository.FunctionSearchTextItem
import com.alnolix.midaza.data.repository.FunctionSearchHistoryStore
import java.util.Locale
import java.util.concurrent.Callable

/**
 * Suggestions for the typed text, run off the main thread: first the function names (display or
 * English) that contain it, each with its route id, then the past searches that contain it.
 */
class SuggestionQueryCallable(
    private val owner: FunctionSearchSheet,
    private val query: String
) : Callable<Pair<List<FunctionSearchTextItem>, List<FunctionSearchTextItem>>> {

    override fun call(): Pair<List<FunctionSearchTextItem>, List<FunctionSearchTextItem>> {
        val context = owner.appContext
        val q = query.lowercase(Locale.US)
        val completions = FunctionSearchRepository.getIndex(context).candidates
            .filter { it.name.lowercase(Locale.US).contains(q) || it.englishName.lowercase(Locale.US).contains(q) }
            .map { FunctionSearchTextItem(it.name, listOf(it.routeID)) }
            .distinctBy { it.name }
        val history = FunctionSearchHistoryStore.getSearchHistory(context)
            .filter { it.name.lowercase(Locale.US).contains(q) }
        return Pair(completions, history)
    }
}
