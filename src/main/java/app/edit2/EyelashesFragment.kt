package app.edit2

import app.collage.FaceMenuItem
import app.result.ListResult
import app.result.LoadState

class EyelashesFragment(
    private val category: Int, private val page: Int
) {

    /**
     * Initializes the catalog before reading LayerState, so the sub-item lists are filled before
     * they are mapped.
     */
    suspend fun load(): ListResult<FaceMenuItem> {
        AdjustItemCatalog.ensureInitialized()
        // Only categories 3002–3007 and 3009 have items. Any other category, including 3008,
        // yields an empty list that is still reported as COMPLETE.
        val dynamicList = when(category){
            3002 -> {
                LayerState.subItems3002.map { FaceMenuItem(it.id, it.title, it.icon, it.selectedIcon, it.key, it.groupId, it.value, it.defaultValue, it.isPro) }
            }
            3003 -> {
                LayerState.subItems3003.map { FaceMenuItem(it.id, it.title, it.icon, it.selectedIcon, it.key, it.groupId, it.value, it.defaultValue, it.isPro) }
            }
            3004 -> {
                LayerState.subItems3004.map { FaceMenuItem(it.id, it.title, it.icon, it.selectedIcon, it.key, it.groupId, it.value, it.defaultValue, it.isPro) }
            }
            3005 -> {
                LayerState.subItems3005.map { FaceMenuItem(it.id, it.title, it.icon, it.selectedIcon, it.key, it.groupId, it.value, it.defaultValue, it.isPro) }
            }
            3006 -> {
                LayerState.subItems3006.map { FaceMenuItem(it.id, it.title, it.icon, it.selectedIcon, it.key, it.groupId, it.value, it.defaultValue, it.isPro) }
            }
            3007 -> {
                LayerState.subItems3007.map { FaceMenuItem(it.id, it.title, it.icon, it.selectedIcon, it.key, it.groupId, it.value, it.defaultValue, it.isPro) }
            }
            3009 -> {
                LayerState.subItems3009.map { FaceMenuItem(it.id, it.title, it.icon, it.selectedIcon, it.key, it.groupId, it.value, it.defaultValue, it.isPro) }
            }
            else -> listOf()
        }
        // Always returns a completed result for the requested page. An unknown category is not
        // treated as an error.
        return ListResult(loadState = LoadState.COMPLETE, list = dynamicList.toMutableList(), page = page, false)
    }
}
