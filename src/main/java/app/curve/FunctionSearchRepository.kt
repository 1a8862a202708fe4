/*
 * Turns route configs into searchable items for the function search. It builds fixed sections
 * (featured, portrait, tools) from route-id lists, and a full index of display items plus matching
 * candidates for the current language. Route ids resolve through FunctionRouteConfigManager, and
 * names and icons come from each config via the application context. Two caches are each filled
 * under a lock after an unlocked check: the featured group stored on FunctionSearchConfigManager,
 * and the per-language index held in a volatile field.
 */
package app.curve

import android.content.Context
import androidx.annotation.StringRes
import app.locale.LocaleUtils
import app.route.RouteNames
import com.alnolix.midaza.data.factory.FunctionSearchConfigManager
import com.alnolix.midaza.ui.edit_bottom.data.route.FunctionRouteConfig
import com.alnolix.midaza.ui.edit_bottom.data.route.FunctionRouteConfigManager
import midaza.bodyeditor.faceapp.R

/**
 * 功能搜索：分区构建、名称规范化与按语言缓存的搜索索引。
 */
object FunctionSearchRepository {

    /**
     * 可搜索项（展示字段 name、icon 与路由信息）
     * @param name 已解析好的展示文本（多语言/配置）
     * @param iconResId 图标资源 ID
     */
    class SearchItem(
        val iconResId: Int,
        val name: String,
        val routeID: String,
        val routePath: String
    )

    /**
     * 分区（标题为 @StringRes，可直接 setText / 多语言切换自动生效）
     */
    data class FunctionSearchSection(
        @StringRes val title: Int,
        val items: ArrayList<SearchItem>
    )

    /**
     * Search candidate for one route: the localized display name and an English name, both
     * whitespace-normalized, so a query can match in either language.
     */
    class Candidate(
        val name: String,
        val englishName: String,
        val routeID: String
    )

    data class FunctionSearchTextItem(
        val name: String = "",
        val routeIds: List<String> = emptyList()
    )

    class SectionRouteIds(
        @StringRes val title: Int,
        val routeIds: List<String>?
    )

    // ==================== 配置查询 ====================

    /**
     * 构建指定路由列表对应的 [SearchItem]
     */
    fun buildItems(
        context: Context,
        routeIds: List<String>
    ): ArrayList<SearchItem> {
        val items = ArrayList<SearchItem>()
        /**
         * Keeps input order and repeated ids; an id with no route config is skipped, so the result
         * can be shorter than routeIds.
         */
        for (routeId in routeIds) {
            val config = FunctionRouteConfigManager.findRouteConfig(context, routeId)
            val item = config?.let { buildItem(context, it) }
            if (item != null) {
                items.add(item)
            }
        }
        return items
    }

    /**
     * 构建所有搜索框分区（精选 + 人像 + 工具）
     */
    fun getSections(context: Context): List<FunctionSearchSection> = listOf(
        FunctionSearchSection(R.string.function_search_section_featured, getFeaturedItems(context)),
        FunctionSearchSection(R.string.bottom_edit_menu_portrait, buildItems(context, portraitRouteIds)),
        FunctionSearchSection(R.string.bottom_edit_menu_tools, buildItems(context, toolRouteIds))
    )

    /**
     * 获取精选物品列表；优先返回缓存的分组，首次调用时通过 [FunctionSearchConfigManager.nextFeaturedGroup] 获取并缓存。
     */
    fun getFeaturedItems(context: Context): ArrayList<SearchItem> {
        // Unlocked read first; on a miss, the lock on FunctionSearchConfigManager and a second
        // read keep concurrent first calls from each fetching their own group, so later calls
        // reuse the stored group.
        val routeIds = FunctionSearchConfigManager.cachedFeaturedGroups
            ?: synchronized(FunctionSearchConfigManager) {
                FunctionSearchConfigManager.cachedFeaturedGroups
                    ?: FunctionSearchConfigManager.nextFeaturedGroup((context.applicationContext ?: context))
                        .also { FunctionSearchConfigManager.cachedFeaturedGroups = it }
            }
        return buildItems(context, routeIds!!)
    }

    // ==================== 文本处理 ====================

    private val whitespaceRegex = Regex("\\s+")
    /**
     * Example: toSlug("  Hair  -  Color ") normalizes to "Hair - Color", then this regex turns it
     * into "Hair-Color".
     */
    private val dashRegex = Regex("\\s*-\\s*")

    /** 连续空白折叠为单个空格，并去掉首尾空白 */
    fun normalizeName(name: String): String = whitespaceRegex.replace(name, " ").trim()

    /**
     * 在 [normalizeName] 的基础上去掉连字符两侧的空白。
     */
    fun toSlug(name: String): String = dashRegex.replace(normalizeName(name), "-")

    // ==================== 索引 ====================

    class SearchIndex(
        val language: String,
        val items: ArrayList<SearchItem>,
        val candidates: ArrayList<Candidate>
    )

    /** 带语言缓存的索引；语言切换时下次搜索自动重建 */
    @Volatile
    private var cache: SearchIndex? = null

    /**
     * 获取当前语言下的全量展示项与候选；按 routeID 去重后缓存
     */
    fun getIndex(context: Context): SearchIndex {
        val lang = LocaleUtils.getCurrentLanguage()
        // Fast path without the lock; because cache is volatile, an index built by another thread
        // is seen here. The check is repeated inside the lock so two threads never both build it,
        // and its return leaves getIndex directly.
        cache?.takeIf { it.language == lang }?.let { return it }
        return synchronized(this) {
            cache?.takeIf { it.language == lang }?.let { return it }
            val configs = FunctionRouteConfigManager.getCachedVisibleConfigs()
                ?: FunctionRouteConfigManager.refreshVisibleConfigs(context)
            val seen = HashSet<String>()
            // seen.add is false for a repeated routeID, so only the first config per route
            // survives, in list order.
            val unique = configs.filter { seen.add(it.routeID) }
            // items and candidates are mapped from the same deduplicated list, so position i in
            // both refers to the same route.
            SearchIndex(
                language = lang,
                items = ArrayList(unique.map { buildItem(context, it) }),
                candidates = ArrayList(unique.map { buildCandidate(context, it) })
            ).also { cache = it }
        }
    }

    private fun buildCandidate(context: Context, config: FunctionRouteConfig): Candidate {
        val appContext = context.applicationContext ?: context
        val displayName = normalizeName(RouteNames.resolveName(appContext, config))
        val englishName = normalizeName(
            if (config.nameSource == "body_sticker") {
                RouteNames.ralriZaName(appContext, config.routePath, "en")
                    ?: RouteNames.stringResourceEnglish(appContext, config.name)
                    ?: config.name
            } else {
                RouteNames.stringResourceEnglish(appContext, config.name) ?: config.name
            }
        )
        return Candidate(displayName, englishName, config.routeID)
    }

    private fun buildItem(context: Context, config: FunctionRouteConfig): SearchItem {
        val appContext = context.applicationContext ?: context
        return SearchItem(
            iconResId = appContext.resources.getIdentifier(
                config.iconName, "drawable", appContext.packageName
            ),
            name = normalizeName(RouteNames.resolveName(appContext, config)),
            routeID = config.routeID,
            routePath = config.routePath
        )
    }
}
