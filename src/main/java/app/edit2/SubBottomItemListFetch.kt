package app.edit2

import kotlinx.coroutines.CoroutineScope

/**
 * Runs in withContext: the second-level rows of face category [resId] (the faceItems entry), an
 * empty list for a category with no children. segmentCount is the caller's segment setting.
 */
class SubBottomItemListFetch(private val resId: Int, private val segmentCount: Int) : suspend (CoroutineScope) -> List<Any> {

    override suspend fun invoke(scope: CoroutineScope): List<Any> = ArrayList<Any>(when (resId) {
        3002 -> EditMenuData.faceShapeItems
        3003 -> EditMenuData.ratioItems
        3004 -> EditMenuData.eyesItems
        3005 -> EditMenuData.eyebrowItems
        3006 -> EditMenuData.noseItems
        3007 -> EditMenuData.mouthItems
        3009 -> EditMenuData.reshape3dItems
        else -> emptyList()
    })
}
