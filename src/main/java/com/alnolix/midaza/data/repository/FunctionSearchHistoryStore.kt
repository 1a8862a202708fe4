/*
 * Reads the function search history once from the AppData shared preferences, where it is stored
 * as JSON, and keeps it in memory. The public getter reads the volatile cache without locking. On
 * a miss it loads under the object lock, so only one thread parses and later reads return the
 * cached list. Loaded names are slugged and route ids are trimmed, with blank ones dropped.
 */
package com.alnolix.midaza.data.repository

import android.content.Context
import android.content.SharedPreferences
import app.curve.FunctionSearchRepository
import app.storage.prefs.PreferencesFactory
import app.util2.AppLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object FunctionSearchHistoryStore {

    val gson = Gson()

    @Volatile
    var searchHistoryCache: List<FunctionSearchRepository.FunctionSearchTextItem>? = null

    fun getSearchHistory(context: Context): List<FunctionSearchRepository.FunctionSearchTextItem> {
        val cache = searchHistoryCache
        if (cache != null) return cache
        return synchronized(this) {
            // Re-check inside the lock because another thread may have filled the cache while this
            // one waited; an empty or failed load is cached too and is not retried.
            searchHistoryCache ?: loadSearchHistory(context).also { searchHistoryCache = it }
        }
    }

    private fun loadSearchHistory(context: Context): List<FunctionSearchRepository.FunctionSearchTextItem> {
        val prefs: SharedPreferences = PreferencesFactory.getInstance(context, "AppData")
        val raw = prefs.getString("key_function_search_history", "")
        // A missing or blank stored value gives an empty list without parsing.
        if (raw.isNullOrBlank()) return emptyList()
        return runCatching {
            val type = object : TypeToken<List<FunctionSearchRepository.FunctionSearchTextItem>>() {}.type
            val parsed: List<FunctionSearchRepository.FunctionSearchTextItem> = gson.fromJson(raw, type)
            parsed.map { item ->
                FunctionSearchRepository.FunctionSearchTextItem(
                    name = FunctionSearchRepository.toSlug(item.name),
                    routeIds = item.routeIds.mapNotNull { it.trim().takeIf { id -> id.isNotBlank() } }
                )
            }.filter { it.name.isNotBlank() }
        }.getOrElse { error ->
            AppLogger.log("FunctionSearchHistory", "Failed to parse search history: ${error.message}")
            emptyList()
        }
    }
}
