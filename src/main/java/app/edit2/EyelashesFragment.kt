/*
 * Builds the face menu list for one category by copying the matching EditMenuData item list into
 * FaceMenuItem objects and wrapping it as a completed list result for the given page.
 */
package app.edit2

import app.collage.FaceMenuItem
import app.result.ListResult
import app.result.LoadState

class EyelashesFragment(
    private val category: Int, private val page: Int
) {

    /**
     * EditMenuData is an object, so its sub-item lists are filled before they are mapped.
     */
    suspend fun load(): ListResult<FaceMenuItem> {
        // Each code picks one list; for example, 3004 copies eyesItems, while codes not listed,
        // such as 3008, give an empty list. Every branch copies the same nine fields, so a new
        // FaceMenuItem field must be added in each branch.
        val dynamicList = when(category){
            3002 -> {
                EditMenuData.faceShapeItems.map { FaceMenuItem(it.id, it.minHeight, it.viewType, it.level, it.menuStyle, it.order, it.value, it.adValue, it.isLevelFeature) }
            }
            3003 -> {
                EditMenuData.ratioItems.map { FaceMenuItem(it.id, it.minHeight, it.viewType, it.level, it.menuStyle, it.order, it.value, it.adValue, it.isLevelFeature) }
            }
            3004 -> {
                EditMenuData.eyesItems.map { FaceMenuItem(it.id, it.minHeight, it.viewType, it.level, it.menuStyle, it.order, it.value, it.adValue, it.isLevelFeature) }
            }
            3005 -> {
                EditMenuData.eyebrowItems.map { FaceMenuItem(it.id, it.minHeight, it.viewType, it.level, it.menuStyle, it.order, it.value, it.adValue, it.isLevelFeature) }
            }
            3006 -> {
                EditMenuData.noseItems.map { FaceMenuItem(it.id, it.minHeight, it.viewType, it.level, it.menuStyle, it.order, it.value, it.adValue, it.isLevelFeature) }
            }
            3007 -> {
                EditMenuData.mouthItems.map { FaceMenuItem(it.id, it.minHeight, it.viewType, it.level, it.menuStyle, it.order, it.value, it.adValue, it.isLevelFeature) }
            }
            3009 -> {
                EditMenuData.reshape3dItems.map { FaceMenuItem(it.id, it.minHeight, it.viewType, it.level, it.menuStyle, it.order, it.value, it.adValue, it.isLevelFeature) }
            }
            else -> listOf()
        }
        // The page is passed back unchanged and the final flag is always false.
        return ListResult(LoadState.COMPLETE, dynamicList.toMutableList(), page, false)
    }
}
