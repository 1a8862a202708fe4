package app.route

import app.curve.BottomNavLists
import app.curve.ColorPalettes
import app.curve.RefineItemList
import app.curve.SkinItemLists
import app.curve.TextureStyles
import app.edit2.BeautyNodeLists
import app.edit2.EditMenuData
import app.menu.BaseMenuItem
import com.alnolix.midaza.AppApplication
import midaza.bodyeditor.faceapp.R
import java.util.Locale

/**
 * Route helper tables: map a deep link's detail segments to the items of each page. The route
 * name of an item is its menu string's resource name without "bottom_item_node_" and the page
 * prefix, so "bottom_item_node_face_eyes_size" is "eyes_size" on the face page (node 3).
 * Nodes without a named item list here (makeup 4, remove 8, hair 9, cutout 11, expand 19) have no
 * table, so a detail segment under them matches nothing.
 */
object ActivityExtras {
    private const val NODE_PREFIX = "bottom_item_node_"

    /** Segments match after trimming and lowercasing, the same on every device locale. */
    fun normalizeSegment(segment: String): String = segment.trim().lowercase(Locale.US)

    fun parseIntOrNull(text: String): Int? = text.trim().toIntOrNull()

    /** Resource name of a string id, or null when there is none. */
    private fun entryName(nameRes: Int): String? {
        if (nameRes <= 0) return null
        val context = AppApplication.appContext ?: return null
        return runCatching { context.resources.getResourceEntryName(nameRes) }.getOrNull()
    }

    /**
     * Keys each (name res, value) pair by its route name: the entry name without NODE_PREFIX,
     * kept only when it starts with [prefix], with [strip] removed. The first of equal keys wins.
     */
    private fun table(
        prefix: String,
        pairs: List<Pair<Int, Int>>,
        strip: String = prefix,
        namePrefix: String = NODE_PREFIX
    ): Map<String, Int> {
        val result = LinkedHashMap<String, Int>()
        for ((nameRes, value) in pairs) {
            val entry = entryName(nameRes) ?: continue
            if (!entry.startsWith(namePrefix)) continue
            val name = entry.removePrefix(namePrefix)
            if (!name.startsWith(prefix)) continue
            result.putIfAbsent(name.removePrefix(strip), value)
        }
        return result
    }

    private fun ids(items: List<BaseMenuItem>) = items.map { it.minHeight to it.minWidth }

    private fun <T> positions(items: List<T>, nameRes: (T) -> Int) =
        items.mapIndexed { index, item -> nameRes(item) to index }

    /** Face categories (3001..3009) by name: "shape", "eyes", "3d_reshape".. */
    private val faceCategories: Map<String, Int> by lazy { table("", ids(EditMenuData.faceItems), strip = "face_") }

    /** Face leaves by "<category>_<item>", e.g. "eyes_size" -> 3201. */
    private val faceLeaves: Map<String, Int> by lazy {
        table(
            "face_",
            ids(
                EditMenuData.faceShapeItems + EditMenuData.eyesItems + EditMenuData.eyebrowItems +
                    EditMenuData.noseItems + EditMenuData.mouthItems + EditMenuData.ratioItems +
                    EditMenuData.reshape3dItems
            )
        )
    }

    /** Skin page (node 10): item position by name ("tone", "texture"). */
    val itemIndexMap: Map<String, Int> by lazy { table("skin_", positions(SkinItemLists.skinItems) { it.nameRes }) }

    /** Skin texture styles by name ("natural", "creamy", "dewy", "velvet") -> style id. */
    val subIndexMap: Map<String, Int> by lazy {
        table("texture_", TextureStyles.textureStyles.map { it.titleRes to it.id })
    }

    /** Crop page (node 16): menu id by name ("reset", "ratio", "rotate"..). */
    val cropRouteMap: Map<String, Int> by lazy { table("crop_", ids(EditMenuData.cropItems)) }

    /** Makeup brush page (node 25): brush item key by name ("blush" -> "Blush"). */
    val brushNameMap: Map<String, String> by lazy {
        val keys = ColorPalettes.brushItems.associateBy { it.minHeight }
        table("brush_", ColorPalettes.brushItems.map { it.minHeight to it.minHeight })
            .mapValues { (_, res) -> keys.getValue(res).itemKey }
    }

    /** Refine page (node 24): the item part a segment names, e.g. "women_eye". */
    val refineSegments: Map<String, String> by lazy {
        RefineItemList.refineItems.associate { normalizeSegment(it.part) to it.part }
    }

    /** Plump page (node 22): page position by name ("plump", "lift", "touch_up"), as BottomNodeAdapter orders them. */
    val segmentPositions: Map<String, Int> by lazy {
        table("", positions(listOf(R.string.bottom_item_node_plump, R.string.bottom_item_node_lift, R.string.bottom_item_node_touch_up)) { it })
    }

    /** Blur page (node 7): tab position by tab name ("blur", "bokeh", "mosaic", "glitch"). */
    val tabKeys: Map<String, Int> by lazy {
        val titles = listOf(R.string.bottom_navigation_edit_blur, R.string.bokeh, R.string.mosaic, R.string.glitch)
        titles.mapIndexedNotNull { index, res ->
            entryName(res)?.removePrefix("bottom_navigation_edit_")?.let { it to index }
        }.toMap()
    }

    /** Makeup page (node 4): tab id (4000 + position) by tab name, in EditTabPagerAdapter's order ("my", "set".. "mark"). */
    val makeupTabs: Map<String, Int> by lazy {
        val titles = listOf(
            R.string.bottom_item_node_face_my, R.string.bottom_item_node_makeup_set,
            R.string.bottom_item_node_makeup_foundation, R.string.makeup_contour, R.string.makeup_blush,
            R.string.makeup_eye, R.string.makeup_eyebrow, R.string.bottom_item_node_makeup_lipstick,
            R.string.bottom_item_node_makeup_mark
        )
        titles.mapIndexedNotNull { index, res ->
            entryName(res)?.removePrefix(NODE_PREFIX)?.removePrefix("makeup_")?.removePrefix("face_")?.let { it to 4000 + index }
        }.toMap()
    }

    /** Sub-page position by name inside the makeup tabs that have sub-pages: eye (4005) and mark (4008). */
    private val makeupSubPages: Map<Int, Map<String, Int>> by lazy {
        val eye = listOf(
            R.string.makeup_eye_shadow, R.string.makeup_eyeliner, R.string.makeup_eyelashes,
            R.string.makeup_eye_color, R.string.makeup_eye_light, R.string.makeup_double_eyelid
        )
        val mark = listOf(R.string.makeup_mark_freckle, R.string.makeup_mark_mole, R.string.makeup_mark_dimple)
        // Names drop "makeup_" and the tab's own "eye_"/"mark_": "shadow", "eyeliner", "freckle"..
        fun pages(tab: String, titles: List<Int>) = titles.mapIndexedNotNull { index, res ->
            entryName(res)?.removePrefix("makeup_")?.removePrefix(tab + "_")?.let { it to index }
        }.toMap()
        mapOf(4005 to pages("eye", eye), 4008 to pages("mark", mark))
    }

    fun findTab(name: String): Int? = makeupTabs[normalizeSegment(name)]

    fun findDetail(tabId: Int, name: String): Int? = makeupSubPages[tabId]?.get(normalizeSegment(name))

    /** Each node's detail table: joined detail segments -> item id (or position). */
    private val nodeTables: Map<Int, Map<String, Int>> by lazy {
        mapOf(
            1 to table("ai_touch_", ids(EditMenuData.aiTouchItems)),
            2 to table("retouch_", ids(EditMenuData.retouchItems)),
            3 to faceCategories + faceLeaves,
            4 to makeupTabs + makeupTabs.flatMap { (tab, id) ->
                makeupSubPages[id].orEmpty().map { (sub, index) -> tab + "_" + sub to index }
            },
            5 to table("reshape_", ids(EditMenuData.reshapeItems)),
            6 to table("body_", positions(BottomNavLists.bodyTabs) { it.nameRes }) +
                table("body_", ids(EditMenuData.bodyItems + EditMenuData.autoBodyItems)),
            7 to tabKeys,
            10 to itemIndexMap + table("texture_", TextureStyles.textureStyles.map { it.titleRes to it.id }, strip = ""),
            16 to cropRouteMap,
            22 to segmentPositions + table("plump_", ids(BeautyNodeLists.plumpNodes), strip = "") +
                table("lift_", ids(BeautyNodeLists.liftNodes), strip = "") +
                table("touch_up_", ids(BeautyNodeLists.touchUpNodes), strip = ""),
            23 to table("relight_", ids(EditMenuData.relightItems)),
            24 to RefineItemList.refineItems.mapIndexed { index, item -> normalizeSegment(item.part) to index }.toMap(),
            25 to table("brush_", positions(ColorPalettes.brushItems) { it.minHeight })
        )
    }

    /**
     * The item a route's detail names on page [nodeId] ("eyes/size" on the face page gives 3201),
     * or null when the page has no such item.
     */
    fun matchCondition(nodeId: Int, segments: List<String>): Int? {
        if (segments.isEmpty()) return null
        return nodeTables[nodeId]?.get(segments.joinToString("_") { normalizeSegment(it) })
    }

    /** Value of the first detail segment in [table], or null. */
    fun <V> resolveValue(segments: List<Any?>, table: Map<String, V>): V? =
        segments.firstOrNull()?.toString()?.let { table[normalizeSegment(it)] }

    /** Face category id by name, or by its own id ("3004"). */
    fun getCategoryId(name: String): Int? =
        parseIntOrNull(name)?.takeIf { it in faceCategories.values } ?: faceCategories[normalizeSegment(name)]

    /** Id of a face item inside [categoryId], by name ("size") or by its own id. */
    fun getItemId(categoryId: Int, name: String): Int? {
        val category = faceCategories.entries.firstOrNull { it.value == categoryId }?.key ?: return null
        val inCategory = faceLeaves.filterKeys { it.startsWith(category + "_") }
        return parseIntOrNull(name)?.takeIf { it in inCategory.values } ?: inCategory[category + "_" + normalizeSegment(name)]
    }
}
