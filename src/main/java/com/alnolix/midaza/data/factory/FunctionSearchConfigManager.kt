/*
 * Picks the function-search configuration and rotates through its featured entries.
 * loadSearchConfig tries the remote-config JSON first and falls back to a bundled raw resource.
 * Both paths go through parseSearchConfig, which normalises keywords and rejects configs with no
 * featured keywords. nextFeaturedGroup maps those keywords to route IDs and splits them into
 * groups of five. It keeps the groups and the index of the next group in the "AppData"
 * preferences, so successive calls cycle through the groups. The stored state is reused only while
 * the config version and route list are unchanged; otherwise it is rebuilt from the start.
 */
package com.alnolix.midaza.data.factory

import android.content.Context
import android.text.TextUtils
import report.DebugFlags
import com.alnolix.midaza.AppApplication
import app.curve.FunctionSearchConfig
import app.curve.FunctionSearchFeaturedState
import app.image.IoUtils
import logging.Logger2
import app.storage.prefs.PreferencesFactory
import app.util2.AppLogger
import com.alnolix.midaza.net.remote.AppCapabilities
import com.alnolix.midaza.ui.edit_bottom.data.route.FunctionRouteConfigManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import midaza.bodyeditor.faceapp.R

object FunctionSearchConfigManager {

    private const val KEY_FUNCTION_SEARCH_CONFIG = "function_search_config_android"
    private const val DEBUG_KEY_FUNCTION_SEARCH_CONFIG = "function_search_config_android_debug"
    private const val KEY_FUNCTION_SEARCH_FEATURED_STATE = "key_function_search_featured_state"
    private val LOCAL_CONFIG_RES_ID = R.raw.local_function_search_config
    private const val TAG = "FunctionSearchConfig"

    val gson = Gson()

    @Volatile
    var cachedFeaturedGroups: List<String>? = null

    /**
     * Trims each keyword, drops blanks, then removes duplicates while keeping first occurrences in
     * order; e.g. [" a", "a ", "", "b"] becomes ["a", "b"].
     */
    fun normalizeKeywords(keywords: List<String>): List<String> =
        keywords.map { it.trim() }
            .filter { it.isNotEmpty() }
            .distinct()

    /**
     * Returns the remote config if it is usable, otherwise the local one; null only when both are
     * missing, blank, unreadable or have no featured keywords.
     */
    fun loadSearchConfig(context: Context): FunctionSearchConfig? {
        run {
            val remoteConfig = loadSearchConfigFromRemote()
            if (remoteConfig != null) {
                AppLogger.println(
                    4,
                    TAG,
                    "Loaded search config from remote, version=${remoteConfig.version}, featuredCount=${remoteConfig.featured.size}"
                )
                return remoteConfig
            }
        }

        run {
            val localConfig = loadSearchConfigFromLocal(context)
            if (localConfig != null) {
                AppLogger.println(
                    4,
                    TAG,
                    "Loaded search config from local, version=${localConfig.version}, featuredCount=${localConfig.featured.size}"
                )
                return localConfig
            }
        }

        AppLogger.log(TAG, "Failed to load search config from remote or local")

        return null
    }

    fun loadSearchConfigFromRemote(): FunctionSearchConfig? {
        // Any exception from the remote-config lookup becomes null through runCatching, so the
        // caller falls back to the local resource.
        val jsonString = runCatching {
            var configJson = AppCapabilities.getRemoteConfig(AppApplication.appContext).getString(KEY_FUNCTION_SEARCH_CONFIG)
            // Non-release builds replace the value with the one under the debug key, so they never
            // use the release key's config.
            if (!DebugFlags.isRelease) {
                configJson = AppCapabilities.getRemoteConfig(AppApplication.appContext).getString(DEBUG_KEY_FUNCTION_SEARCH_CONFIG)
            }
            if (TextUtils.isEmpty(configJson)) null else configJson
        }.getOrNull()
        return if (jsonString.isNullOrBlank()) {
            null
        } else {
            parseSearchConfig(jsonString)
        }
    }

    fun loadSearchConfigFromLocal(context: Context): FunctionSearchConfig? = runCatching {
        val jsonString = IoUtils.readStreamToString(context.resources.openRawResource(LOCAL_CONFIG_RES_ID))
        if (jsonString.isBlank()) {
            null
        } else {
            parseSearchConfig(jsonString)
        }
    }.getOrElse {
        Logger2.logError("Failed to read local search config: ", it.message, TAG)
        null
    }

    fun parseSearchConfig(jsonString: String): FunctionSearchConfig? = runCatching {
        val rawConfig: FunctionSearchConfig = gson.fromJson(jsonString, object : TypeToken<FunctionSearchConfig>() {}.type)
        // An empty featured list after normalising makes the whole config invalid, which sends
        // loadSearchConfig on to the next source.
        val featured = normalizeKeywords(rawConfig.featured)
        if (featured.isEmpty()) {
            null
        } else {
            // Returns a fresh FunctionSearchConfig so that banner entries without any text never reach callers.
            val banner = rawConfig.banner.filter { it.hasAnyText }
            FunctionSearchConfig(
                version = rawConfig.version,
                banner = banner,
                featured = featured
            )
        }
    }.getOrElse {
        Logger2.logError("Failed to parse search config, error=", it.message, TAG)
        null
    }

    /**
     * Each call reloads and reparses the config, so a change in remote or local data takes effect
     * on the next call.
     */
    fun nextFeaturedGroup(context: Context): List<String> {
        val config = loadSearchConfig(context) ?: return emptyList()
        // Keywords without a route config are skipped, and at most 20 route IDs are kept, so there
        // are at most four groups of five.
        val routeIds = config.featured.distinct().mapNotNull { keyword ->
            FunctionRouteConfigManager.findRouteConfig(context, keyword)?.routeID
        }.take(20)

        val prefs = PreferencesFactory.getInstance(context, "AppData")
        val stateJson = prefs.getString(KEY_FUNCTION_SEARCH_FEATURED_STATE, "")
        val storedState = if (!stateJson.isNullOrBlank()) {
            runCatching {
                gson.fromJson<FunctionSearchFeaturedState>(stateJson, object : TypeToken<FunctionSearchFeaturedState>() {}.type)
            }.getOrNull()
        } else {
            null
        }

        // Stored groups are reused only if the version matches and their flattened contents equal
        // routeIds in the same order. A missing, unparseable or stale state leads to a rebuild,
        // which restarts at index 0.
        val validStoredState = storedState?.takeIf {
            it.version == config.version && it.groups.flatten() == routeIds
        }

        val groups = when {
            validStoredState != null -> validStoredState.groups
            else -> routeIds.chunked(5).also {
                AppLogger.println(
                    4,
                    TAG,
                    "Rebuilt featured groups, version=${config.version}, groupCount=${it.size}"
                )
            }
        }

        // When no route resolves, an empty state is still saved, replacing whatever state was
        // stored before.
        if (groups.isEmpty()) {
            saveFeaturedState(
                context,
                FunctionSearchFeaturedState(version = config.version, nextGroupIndex = 0, groups = emptyList())
            )
            return emptyList()
        }

        // Example: 12 route IDs give groups of 5, 5 and 2. A stored nextGroupIndex of 2 returns
        // the two-item group and saves 0 as the next index. Clamping keeps an out-of-range stored
        // index inside the list.
        val selectedIndex = validStoredState?.nextGroupIndex?.coerceIn(0, groups.lastIndex) ?: 0

        // Rotate to the next group on the following call.
        val nextIndex = (selectedIndex + 1) % groups.size

        saveFeaturedState(
            context,
            FunctionSearchFeaturedState(version = config.version, nextGroupIndex = nextIndex, groups = groups)
        )
        return groups[selectedIndex]
    }

    fun saveFeaturedState(context: Context, state: FunctionSearchFeaturedState) {
        val stateJson = gson.toJson(state)
        PreferencesFactory.getInstance(context, "AppData")
            .putString(KEY_FUNCTION_SEARCH_FEATURED_STATE, stateJson)
    }
}
