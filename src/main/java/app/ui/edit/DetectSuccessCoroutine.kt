/*
 * Handles a finished mask detection for the AI remove screen. It consumes the fragment's pending
 * category and path, and drops the result if the path no longer matches the current image.
 * Otherwise it clears the preview and mask selection state and groups the detected masks by
 * category. It then stores the grouped masks as a fresh source state for that path. Last, it
 * applies the category to the overlay, but only if the detect panel still shows that category.
 */
package app.ui.edit

import android.text.TextUtils

import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.jalralin.process.photographics.filter.remove.MaskData
import com.alnolix.midaza.widget.gl_touch.GLTouchView
import app.removal.AscendingHeightComparator
import app.removal.AutoCategory
import app.removal.AutoCategoryResult
import app.removal.MaskSessionManager
import app.removal.MaskUtils.getMaskArea
import app.edit.viewmodel.AIRemoveViewModel

class DetectSuccessCoroutine(
    private val fragment: AIRemoveFragment,
    private val maskDataList: List<MaskData>?) {

    fun invokeSuspend() {
        val fragment = this.fragment
        // If either pending value is missing, the method returns before clearing anything, and the
        // pending fields stay set.
        val category = fragment.autoCategory ?: return
        val path = fragment.pendingPath ?: return
        // The pending fields are cleared before validation, so a given result is handled at most
        // once, even if it is then rejected.
        fragment.autoCategory = null
        fragment.pendingPath = null
        fragment.pendingResult = null
        val viewModel = fragment.removeViewModel

        // Verify path still matches current
        if (path.isEmpty() || path != AIRemoveViewModel.currentIdentity()) return

        val state = viewModel.removeState
        // The cached path falls back first to the selected grid item, then to the state's own grid
        // item, if each earlier source is empty.
        if (TextUtils.isEmpty(state.cachedPath)) {
            val image = ContainerHelper.getContainerItem().getSelectedGridItem()
            state.cachedPath = image?.assetPath
            if (TextUtils.isEmpty(state.cachedPath)) {
                state.cachedPath = state._gridImageItem.assetPath
            }
        }

        // Clear current UI state before loading new one
        viewModel.pendingMaskHolder.clear()
        viewModel.previewState.clear()
        viewModel.setMaskResult(null)

        val maskManager = viewModel.maskStore
        val list = maskDataList ?: emptyList()

        maskManager.selectedPaths.clear()
        maskManager.pendingSelections.clear()

        // Every AutoCategory gets a list, even an empty one, and declaration order is kept. Later
        // readers can therefore rely on all keys being present.
        val orderedMap = AutoCategory.entries.associateWithTo(LinkedHashMap()) { mutableListOf<MaskData>() }

        for (src in list) {
            val maskData = MaskData()
            maskData.copyFrom(src)
            maskData.maskArea = getMaskArea(maskData)
            // Masks whose class name maps to no category are skipped without error.
            val autoCat = AutoCategory.fromName(maskData.getClassName()) ?: continue
            orderedMap.getValue(autoCat).add(maskData)
        }

        for (v in orderedMap.values) {
            if (v.size > 1) {
                // Only lists with two or more entries are sorted, from lowest to highest height.
                v.sortWith(AscendingHeightComparator())
            }
        }

        // The stored state gets new MaskData objects, each filled by `copyFrom` with its area
        // recomputed. It does not hold the objects that were just sorted.
        val copy = orderedMap.mapValuesTo(LinkedHashMap<AutoCategory, List<MaskData>>()) { (_, v) ->
            ArrayList(v.map { m ->
                MaskData().also { e ->
                    e.copyFrom(m)
                    e.maskArea = getMaskArea(e)
                }
            })
        }

        // Any earlier source state for this path is replaced, with empty selection structures.
        maskManager.sourceStates[path] = MaskSessionManager.SourceState(
            copy, LinkedHashMap(), LinkedHashSet(),
        )

        // Storage happens before this check, so the masks are kept even when the UI is not
        // updated.
        if (!fragment.removeViewModel.matchesCategory(path, category)) return

        // Apply category to UI if on detect panel
        if (fragment.isAutoDetectShowing() && AIRemoveFragment.toAutoCategory(fragment.selectedNode) == category) {
            val overlay = GLTouchManager.getInstance().view
            // The category is applied only while the GL overlay is attached to a window.
            if (overlay is GLTouchView && overlay.isAttachedToWindow) {
                fragment.applyAutoCategory(category, AutoCategoryResult.DETECTION_RESULT)
            }
        }
    }
}
