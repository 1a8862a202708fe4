/*
 * Reads function route entries from a raw JSON resource once, then narrows them to a visible list
 * using route resolution, each tab's allowed edit item ids and device or feature gates.
 * findRouteConfig reads the visible cache and builds it on first use through
 * refreshVisibleConfigs, which in turn uses the parsed local list. Both caches are volatile and
 * are written under the object's lock.
 */
package com.alnolix.midaza.ui.edit_bottom.data.route

import android.content.Context
import app.billing.AppPrefs
import com.alnolix.midaza.net.remote.AppCapabilities
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import debug.DebugFlags
import app.edit2.EditItemProvider
import edit.EditMetrics
import app.image.IoUtils
import kotlinx.coroutines.Dispatchers
import logging.Logger2
import midaza.bodyeditor.faceapp.R
import app.route.ActivityExtras
import app.route.RouteResolver
import app.util2.AppLogger

object FunctionRouteConfigManager {
    private val gson = Gson()

    @Volatile
    private var cachedLocalConfigs: List<FunctionRouteConfig>? = null

    @Volatile
    private var cachedVisibleConfigs: ArrayList<FunctionRouteConfig>? = null

    fun getCachedVisibleConfigs(): ArrayList<FunctionRouteConfig>? = cachedVisibleConfigs

    /** Ids of the currently available edit items, keyed by tab. */
    private fun loadAllowedIds(): Map<Int, Set<Int>> {
        EditItemProvider.getDefaultItems()
        // Tabs 0 and 1 fall back to an empty set when their filtered lookup fails, while tab 2
        // takes every default item.
        return mapOf(
            0 to EditItemProvider.getFilteredItems(0).getOrDefault(emptyList()).map { it.id }
                .toSet(),
            1 to EditItemProvider.getFilteredItems(1).getOrDefault(emptyList()).map { it.id }
                .toSet(),
            2 to EditItemProvider.getDefaultItems().map { it.id }.toSet()
        )
    }

    fun loadLocalConfigs(context: Context): List<FunctionRouteConfig> {
        // This check skips the lock, and the second null check inside synchronized stops two
        // threads from both reading the resource.
        cachedLocalConfigs?.let { return it }
        return synchronized(this) {
            // Any exception, including a null read forced by !!, is logged and becomes an empty
            // list that stays cached, so later calls do not reread the resource.
            cachedLocalConfigs ?: runCatching {
                context.resources.openRawResource(R.raw.local_function_route_config)
                    .use { inputStream ->
                        IoUtils.readStreamToString(inputStream)
                    }!!
                    .let(this::parseRouteConfigs)
            }.onFailure { throwable ->
                AppLogger.log(
                    "Failed to load function route config, source=local_function_route_config, error=",
                    throwable.message,
                    "FunctionRouteConfig"
                )
            }.getOrDefault(emptyList()).also { configs ->
                cachedLocalConfigs = configs
            }
        }
    }

    /**
     * Drops the cached visible list and rebuilds it from the local configs and the current feature gates.
     */
    @Synchronized
    fun refreshVisibleConfigs(context: Context): ArrayList<FunctionRouteConfig> {
        cachedVisibleConfigs = null
        val allowedIds = loadAllowedIds()
        // True when the device config type is at least the minimum that EditMetrics reports.
        val supportGles3 = DeviceConfigUtils.getDeviceConfigType(context) >=
                EditMetrics.getInstance(Dispatchers.IO).getMacMinConfig()
        val faceDeformationAllowed = !AppCapabilities.isFaceDeformationMlsBlocked() &&
                (DebugFlags.isDebug || AppPrefs.getInstance().ready)
        val visibleConfigs = loadLocalConfigs(context.applicationContext).filterTo(ArrayList()) { config ->
            val route = RouteResolver.resolve(config.routePath) ?: return@filterTo false
            val condition = route.path.detailSegments
            val nodeId = route.primaryNodeId
            // A route whose tab has no entry gets an empty set, so any node id on that route fails
            // the next check.
            val tabIds = allowedIds[route.tabId] ?: emptySet()

            // The order matters: node membership is checked first, then routes with no detail
            // segments pass, and only routes that have segments but no node id are dropped.
            if (nodeId != null && nodeId !in tabIds) return@filterTo false
            if (condition.isEmpty()) return@filterTo true
            if (nodeId == null) return@filterTo false

            // A null match drops the route. Otherwise the node id plus the matched type, or the
            // last segment, picks an extra gate. For example, node 6 ending in "AUTO" is kept only
            // if face deformation is allowed.
            val type = ActivityExtras.matchCondition(nodeId, condition) ?: return@filterTo false
            // Some routes are further gated by device capability or feature availability.
            return@filterTo when {
                nodeId == 8 && type == 2 -> DeviceConfigUtils.isGles3Supported()
                nodeId == 1 && type == 1010 -> supportGles3
                nodeId == 6 && condition.last().equals("auto", ignoreCase = true) -> faceDeformationAllowed

                else -> true
            }
        }
        cachedVisibleConfigs = visibleConfigs
        return visibleConfigs
    }

    fun findRouteConfig(context: Context, routeId: String): FunctionRouteConfig? {
        // Only the visible list is searched, so a route that was filtered out returns null, and
        // with duplicate ids the first one wins.
        return (cachedVisibleConfigs ?: refreshVisibleConfigs(context)).firstOrNull { it.routeID == routeId }
    }

    private fun parseRouteConfigs(json: String): List<FunctionRouteConfig> {
        if (json.isBlank()) {
            Logger2.log(
                "FunctionRouteConfig",
                "Failed to parse function route config, source=local_function_route_config, error=json is blank"
            )
            return emptyList()
        }

        return runCatching {
            val type = object : TypeToken<List<FunctionRouteConfig>>() {}.type
            // A JSON null becomes an empty list, and invalid entries are dropped one at a time
            // instead of failing the whole file.
            gson.fromJson<List<FunctionRouteConfig>>(json, type).orEmpty()
                .filter(FunctionRouteConfig::isValid)
        }.onFailure { throwable ->
            AppLogger.log(
                "Failed to parse function route config, source=local_function_route_config, error=",
                throwable.message,
                "FunctionRouteConfig"
            )
        }.getOrDefault(emptyList())
    }
}
