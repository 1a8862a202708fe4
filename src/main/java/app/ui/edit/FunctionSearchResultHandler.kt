/*
 * Handles the result of a tool search. The argument is a pair of section route ids and a raw
 * result. A successful result is turned into items, capped per route group and either shown or
 * reported as empty. For a non-empty result, the query is also saved to the search history in
 * preferences and in the store's cache before the list is displayed. A failed result is logged and
 * the error view is shown.
 */
package app.ui.edit

import android.view.View
import analytics.EventLogger
import app.curve.FunctionSearchRepository
import app.curve.beautyRouteIds
import logging.Logger2
import app.storage.prefs.PreferencesFactory
import app.billing.DispatchFunction
import app.billing.FunctionSearchUtil
import com.alnolix.midaza.data.repository.FunctionSearchHistoryStore
import com.alnolix.midaza.databinding.FragmentFunctionSearchBinding

class FunctionSearchResultHandler(
    val host: FunctionSearchSheet,
    val query: String,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val (first, second) = p1 as Pair<*, *>
        val sectionRouteIds = first as FunctionSearchRepository.SectionRouteIds
        val rawResult = second as FunctionSearchUtil.FunctionSearchRawResult
        if (!rawResult.isError) {
            // Keep at most two results for each route group prefix
            val groupCounts = LinkedHashMap<String, Int>()
            // Blank names are dropped before the cap, so they never count toward it. An item
            // belongs to the first prefix in beautyRouteIds that its routeID starts with, matched
            // case-sensitively. Example: three items under the same prefix keep the first two and
            // drop the third. Items that match no prefix are never capped.
            val results = FunctionSearchRepository.buildItems(host.appContext, rawResult.featureIds)
                .filter { it.name.isNotBlank() }
                .filter { item ->
                    val group = beautyRouteIds
                        .firstOrNull { item.routeID.startsWith(it, false) }
                    if (group != null) {
                        val count = groupCounts[group] ?: 0
                        if (count >= 2) return@filter false
                        groupCounts[group] = count + 1
                    }
                    true
                }
            Logger2.logWithPriority(4, "FunctionSearchFragment", "function search success, resultCount=${results.size}")
            if (results.isEmpty()) {
                EventLogger.logSelectContent(host.appContext, "ToolSearch_Result", "Null")
                host.showNoResult()
            } else {
                EventLogger.logSelectContent(host.appContext, "ToolSearch_Result", "Show")
                val historyStore = FunctionSearchHistoryStore
                val context = host.appContext
                val routeIds = sectionRouteIds.routeIds
                // The history store object is locked, so the read, rewrite and save of the history
                // happen as one step.
                synchronized(historyStore) {
                    val slug = FunctionSearchRepository.toSlug(query)
                    // A blank slug leaves the history untouched, but the results are still shown.
                    if (!slug.isBlank()) {
                        // Route ids are trimmed, blanks are dropped and duplicates are removed.
                        // Null ids become an empty list.
                        val cleanedRouteIds = routeIds?.map { it.trim() }
                            ?.filter { !it.isBlank() }?.distinct()
                            ?: emptyList()

                        val list = historyStore.getSearchHistory(context).toMutableList()
                        // Entries for which DispatchFunction(slug, 0) returns true are removed
                        // before the new item is appended at the end.
                        list.removeAll { DispatchFunction(slug, 0)(it) as Boolean }

                        list.add(
                            FunctionSearchRepository.FunctionSearchTextItem(
                                name = slug,
                                routeIds = cleanedRouteIds
                            )
                        )

                        // Appending at the end makes the tail the newest. Example: with 101
                        // entries, takeLast(100) drops the oldest one. The trimmed list is saved
                        // as JSON and then becomes the cache.
                        val newList = list.takeLast(100)
                        val json = FunctionSearchHistoryStore.gson.toJson(newList)
                        PreferencesFactory.getInstance(context, "AppData")
                            .putString("key_function_search_history", json)
                        FunctionSearchHistoryStore.searchHistoryCache = newList
                    }
                }
                host.resultAdapter.submitList(results)
                host.hideAllContent()
                host.binding.resultList.setVisibility(View.VISIBLE)
                val resultList = host.binding.resultList
                // The listener runs once, just before the list's next draw, and then removes
                // itself.
                androidx.core.view.OneShotPreDrawListener.add(resultList, ResultListRefresher(resultList, host))
            }
        } else {
            Logger2.log("FunctionSearchFragment", "function search failed: ${rawResult.errorMessage}")
            host.showError()
        }
    }
}
