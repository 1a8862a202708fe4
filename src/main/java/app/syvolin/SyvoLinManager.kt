/*
 * Holds feature recommendation state for the whole process and filters recommendation lists.
 * loadRemoteConfig resolves a context, fetches config from AppCapabilities, and records either
 * that config with source REMOTE or null with NONE. filterRecommendations depends only on its
 * arguments plus EditMenuData and EditMenuConfig. The fields are @Volatile so other threads see
 * fresh values, and loadRemoteConfig is @Synchronized so concurrent loads run one at a time.
 */
package app.syvolin

import android.content.Context
import android.util.Log
import app.edit2.EditMenuConfig
import app.edit2.EditMenuData
import logging.Logger2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.FeatureRecommendationConfig
import com.alnolix.midaza.data.itembean.FeatureRecommendationItem
import com.alnolix.midaza.net.remote.AppCapabilities
import com.google.gson.Gson

object SyvoLinManager {
    private val gson = Gson()
    @Volatile
    var appContext: Context? = null
    @Volatile
    var remoteConfig: FeatureRecommendationConfig? = null
    @Volatile
    var lastSelection: FeatureRecommendationSelection? = null

    @Volatile
    var source: ConfigSource = ConfigSource.NONE

    @Volatile
    var loaded = false

    @Synchronized
    fun loadRemoteConfig(context: Context?) {
        // Prefers the argument's application context, so the stored context is never a passed
        // Activity; a null argument falls back to AppApplication.appContext.
        val safeContext = context?.applicationContext ?: AppApplication.appContext
        appContext = safeContext
        // Any Throwable from fetching or parsing is logged and becomes null, so the else branch
        // below resets the state.
        val configFromRemote = try {
            AppCapabilities.getFeatureRecommendationConfig()
        } catch (t: Throwable) {
            Logger2.log("SyvoLinMgr", "Failed to parse remote feature recommendation config: ${t.message}")
            null
        }
        if (configFromRemote != null) {
            remoteConfig = configFromRemote
            source = ConfigSource.REMOTE
            Logger2.log(
                Log.INFO,
                "SyvoLinMgr",
                "Loaded feature recommendation config from remote"
            )
        } else {
            // Clears any earlier config, so a failed reload leaves no stale config or REMOTE
            // source behind.
            remoteConfig = null
            source = ConfigSource.NONE
            Logger2.log("SyvoLinMgr", "Failed to load feature recommendation config from remote")
        }

    }


    /**
     * Filters recommendations based on app version and valid feature IDs
     */
    fun filterRecommendations(
        config: FeatureRecommendationConfig,
        appVersion: Int
    ): List<FeatureRecommendationItem> {
        // 过滤有效且支持当前版本的推荐项
        val validFeatureRecommendations = config.recommendations
            .filter { it.isValid() }
            .filter { it.isSupportedForAppVersion(appVersion) }
            .filter { item ->
                // 检查 featureKey 是否能映射到有效的 FeatureID
                val featureId = EditMenuData.getIdByName(item.featureKey)

                // An id of 0 is treated as unmapped, and the item is dropped before the menu
                // lookups.
                if (featureId == 0) {
                    return@filter false
                }

                // 检查该功能是否配置在 EditMenuConfig 中
                val isInNavigationItems =
                    EditMenuConfig.navigationItems.any { it.id == featureId }
                val isInToolItems = EditMenuConfig.toolItems.any { it.id == featureId }
                val isInAdjustItems = EditMenuConfig.adjustItems.any { it.id == featureId }

                // An item survives only if its feature id appears in at least one of the
                // navigation, tool or adjust lists.
                val isConfigured = isInNavigationItems || isInToolItems || isInAdjustItems
                isConfigured
            }

        // 按 featureKey 分组，每组中只保留 minAppVersion 最高的项
        val deduplicatedRecommendations = validFeatureRecommendations
            .groupBy { it.featureKey }
            .map { (_, items) ->
                // 选择相同 featureKey 中 minAppVersion 最高的项，相同时取靠后的项
                items.fold(null as FeatureRecommendationItem?) { best, item ->
                    if (best == null || item.minAppVersion >= best.minAppVersion) item else best
                }
            }
            .filterNotNull()


        // Each featureKey appears once, in order of its first occurrence. Within a key the fold
        // keeps the highest minAppVersion, and on a tie it keeps the later item; for example
        // A(10), B(12), C(12) yields C.
        return deduplicatedRecommendations
    }
}
