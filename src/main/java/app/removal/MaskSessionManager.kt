/*
 * Keeps removal-mask state per source identity: the cached detection masks, lazily built working
 * sessions and per-category selection memory. getMasks returns copies, so callers edit them
 * freely. commit writes an edited list back into the session by maskPath and records the paths
 * whose selection changed. For categories with recorded changes, later getMasks calls reapply the
 * remembered selectedPaths. selectedPaths and pendingSelections are keyed only by category, so
 * they are shared by all sources.
 */
package app.removal

import android.text.TextUtils
import com.jalralin.process.photographics.filter.remove.MaskData
import java.io.File

class MaskSessionManager {

    /**
     * cachedMasks holds the masks as received, and sessions holds the working copies built from
     * them.
     */
    internal data class SourceState(
        val cachedMasks: MutableMap<AutoCategory, List<MaskData>>,
        val sessions: MutableMap<AutoCategory, MutableList<MaskData>>,
        val loadedCategories: MutableSet<AutoCategory>
    )

    data class PendingSubmission(
        val sourceIdentity: String,
        val category: AutoCategory,
        val selectedMaskPaths: MutableSet<String>,
        val submittedMasks: MutableList<MaskData>
    )

    data class CommitResult(
        val category: AutoCategory,
        val projection: List<MaskData>
    )

    /**
     * When an identity is missing from this map, each lookup method returns false, an empty list
     * or nothing.
     */
    internal val sourceStates = mutableMapOf<String, SourceState>()
    // Mask 过滤结果持久化：按分类保留用户最终选择结果。
    internal val selectedPaths = mutableMapOf<AutoCategory, MutableSet<String>>()
    // Mask 历史确认记录：只有被用户手动改选过的分类，才允许后续重建时回放。
    internal val pendingSelections = mutableMapOf<AutoCategory, MutableSet<String>>()
    var pendingSubmission: PendingSubmission? = null

    /**
     * An unknown identity returns false without clearing anything, and a source with no masks
     * counts as valid. A single mask with an empty path or a missing file wipes the state of every
     * source and all selection memory.
     */
    fun validateSource(identity: String): Boolean {
        val state = sourceStates[identity] ?: return false
        val isValid = state.cachedMasks.values.flatten().all { mask ->
            val maskPath = mask.maskPath
            !TextUtils.isEmpty(maskPath) && File(maskPath).exists()
        }
        if (!isValid) {
            sourceStates.clear()
            selectedPaths.clear()
            pendingSelections.clear()
            pendingSubmission = null
        }
        return isValid
    }

    fun hasSelectedMask(identity: String, category: AutoCategory): Boolean {
        val masks = sourceStates[identity]?.cachedMasks?.get(category) ?: return false
        // Checks the eliminated flag of the cached masks, not selected.
        return masks.any { it.eliminated }
    }

    fun getMasks(identity: String, category: AutoCategory): ArrayList<MaskData> {
        val state = sourceStates[identity] ?: return ArrayList()
        val sourceMasks = state.cachedMasks[category].orEmpty()
        // The session is built only on the first request for a category, so buildMasks' default
        // selection applies only then.
        val result = state.sessions.getOrPut(category) {
            MaskUtils.buildMasks(category, sourceMasks)
        }
        // Example: selectedPaths {a,b} with mask a eliminated gives a false, b true and every
        // other mask false.
        if (pendingSelections.containsKey(category)) {
            val previousSelected = selectedPaths[category].orEmpty()
            result.forEach { mask ->
                val path = mask.maskPath
                mask.selected = !mask.eliminated && !path.isNullOrEmpty() && previousSelected.contains(path)
            }
        }
        // 返回快照副本，避免 UI 侧直接改动缓存结构。
        val snapshot = result.map { MaskData().apply { copyFrom(it) } }
        // The copies get a fresh maskArea, and selectedPaths is then rebuilt from them.
        snapshot.forEach { it.maskArea = MaskUtils.getMaskArea(it) }
        updateSelectedPaths(category, snapshot)
        return ArrayList(snapshot)
    }

    /**
     * Masks are matched by maskPath, and session masks missing from the projection are left as
     * they are. If a path repeats, the last projection entry wins.
     */
    fun commit(identity: String, category: AutoCategory, projection: List<MaskData>) {
        val state = sourceStates[identity] ?: return
        val session = state.sessions[category] ?: return
        val projectionMap = projection.associateBy { it.maskPath }
        val changedPaths = mutableSetOf<String>()

        session.forEach { mask ->
            val updated = projectionMap[mask.maskPath] ?: return@forEach
            if (mask.selected != updated.selected) {
                mask.maskPath?.takeIf { it.isNotEmpty() }?.let(changedPaths::add)
            }
            mask.selected = updated.selected
            mask.eliminated = updated.eliminated
        }
        // selectedPaths is taken from the projection, not from the updated session.
        updateSelectedPaths(category, projection)
        if (changedPaths.isNotEmpty()) {
            pendingSelections.getOrPut(category) { mutableSetOf() }.addAll(changedPaths)
        }
    }

    /**
     * A path is kept if it is selected, or if it is eliminated and was already in the category's
     * previous set. Example: previous {a}, a eliminated, b eliminated, c selected gives {a,c}.
     */
    fun updateSelectedPaths(category: AutoCategory, snapshot: List<MaskData>) {
        val removedSelectedPaths = selectedPaths[category].orEmpty()
        selectedPaths[category] = snapshot.filter {
            val path = it.maskPath
            !path.isNullOrEmpty() && (it.selected || (it.eliminated && removedSelectedPaths.contains(path)))
        }.mapNotNull { it.maskPath }.toMutableSet()
    }

    companion object {
        /**
         * Masks whose path is in the set become eliminated and unselected, and the others stay as
         * they are.
         */
        internal fun markSelected(masks: List<MaskData>, finalSelectedPaths: Set<String>) {
            masks.forEach { mask ->
                if (finalSelectedPaths.contains(mask.maskPath)) { mask.selected = false; mask.eliminated = true }
            }
        }
    }
}
