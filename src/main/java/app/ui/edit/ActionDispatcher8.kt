/*
 * Routes one callback to one of four behaviours chosen by the kind fixed at construction. It casts
 * target and argument to the types that branch expects, so a mismatched pairing fails with a
 * ClassCastException. Kind 0 applies an undo or redo step to a view model's history and broadcasts
 * the new availability. Kind 1 reduces a regex match to the characters that border letters in the
 * source string. Kind 2 builds auto-scrolling gallery rows in a trial fragment, and any other kind
 * handles a capture request in the edit activity.
 */
package app.ui.edit

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.GalleryAdapter2
import app.edit.viewmodel.DualTask
import app.events.EventBus
import logging.Logger2
import event.UndoRedoStateEvent
import app.makeup.state.RedoUndoBehavior
import app.executor.DeferredTaskQueue
import app.purchase.ui.ProFreeTrailFragment
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.GalleryState
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.widget.recycleview.layoutmanager.AutoScrollLayoutManager

class ActionDispatcher8(val target: Any, val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any = when (kind) {
        0 -> {
            val self = target as BaseViewModel
            // A null argument means nothing to do; editing must be enabled and the config must
            // allow undo/redo before the history is touched.
            val action = arg as RedoUndoBehavior? ?: return Unit
            if (!self.isEditEnabled()) {
                return Unit
            }
            val steps = self.history
            if (!self.requireEditState().config.undoRedoEnabled) {
                return Unit
            }
            // Redo runs before undo, so an action with both flags set performs redo first and then
            // undo.
            if (action.redo) {
                steps.redo()
            }
            if (action.undo) {
                steps.undo()
            }
            // The flags are read after both operations, so the posted event reflects the final
            // history position.
            val canUndo = steps.canUndo()
            val canRedo = steps.canRedo()
            EventBus.getInstance().post(UndoRedoStateEvent(canUndo, canRedo))
            Unit
        }
        1 -> {
            // Keeps only the letters of the match that touch letters around it
            val originalSource = target as String
            val matchItem = arg as MatchResult
            // A single-character match is returned unchanged, without looking at its neighbours.
            if (matchItem.value.length == 1) {
                matchItem.value
            } else {
                val startIndex = matchItem.range.first
                // endIndex is exclusive: for source "abXYZcd" and match "XYZ" at range 2..4,
                // startIndex is 2 and endIndex is 5, so the neighbours checked are 'b' and 'c'.
                val endIndex = matchItem.range.last + 1
                val hasLetterBefore = startIndex > 0 && originalSource[startIndex - 1].isLetter()
                val hasLetterAfter = endIndex < originalSource.length && originalSource[endIndex].isLetter()
                // In the example both neighbours are letters, so "XYZ" becomes "XZ". With only 'b'
                // before it, the result is "X"; with only 'c' after it, "Z"; with no letter on
                // either side, the match is removed.
                if (hasLetterBefore && hasLetterAfter && matchItem.value.length > 1) {
                    "${matchItem.value.first()}${matchItem.value.last()}"
                } else if (hasLetterBefore) {
                    "${matchItem.value.first()}"
                } else if (hasLetterAfter) {
                    "${matchItem.value.last()}"
                } else {
                    ""
                }
            }
        }
        2 -> {
            val fragment = target as ProFreeTrailFragment
            val state = arg as GalleryState.Loaded
            val galleries = state.items
            // An empty list only clears the container and returns without marking the gallery
            // ready.
            if (galleries.isEmpty()) {
                fragment.binding!!.layoutGallery.removeAllViews()
                return Unit
            }
            fragment.binding!!.layoutGallery.removeAllViews()
            fragment.binding!!.layoutGallery.apply {
                rotation = fragment.rotation
                translationY = -fragment.cardWidthPx
            }
            val recyclerViews = mutableListOf<RecyclerView>()
            var startPosition = 0
            // startPosition grows by 2 per row, so rows begin at items 0, 2, 4 and so on,
            // staggering them against each other.
            galleries.forEachIndexed { index, proFreeTrailItem ->
                val galleryRecyclerView = RecyclerView(fragment.requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    setHasFixedSize(true)
                    setItemViewCacheSize(10)
                }
                // Whether scrollDirection is non-zero, and the value 8000, are handed to the
                // layout manager. The start position is set before the manager is attached to the
                // view.
                val layoutManager: LinearLayoutManager =
                    AutoScrollLayoutManager(
                        galleryRecyclerView.context,
                        LinearLayout.HORIZONTAL,
                        proFreeTrailItem.scrollDirection != 0,
                        8000
                    )
                layoutManager.scrollToPositionWithOffset(startPosition, 0)
                galleryRecyclerView.layoutManager = layoutManager
                val adapter = GalleryAdapter2().apply {
                    animationEnable = false
                    submitList(proFreeTrailItem.images)
                }
                galleryRecyclerView.adapter = adapter
                fragment.binding!!.layoutGallery.addView(galleryRecyclerView)
                recyclerViews.add(galleryRecyclerView)
                startPosition += 2
            }
            // Scrolling starts inside post so it runs after the new rows are attached, each row
            // heading toward position Int.MAX_VALUE - 1.
            fragment.binding!!.layoutGallery?.post {
                recyclerViews.forEachIndexed { index, recyclerView ->
                    val layoutManager: AutoScrollLayoutManager =
                        recyclerView.layoutManager as AutoScrollLayoutManager
                    recyclerView.smoothScrollToPosition(Int.MAX_VALUE - 1)
                }
            }
            // The fragment is marked ready as soon as the rows are built, while the posted scrolls
            // may still be pending.
            fragment.setGalleryReady(true)
            Unit
        }
        else -> {
            val activity = target as ImageEditActivity
            val captureEntity = arg as ImageEditingViewModel2.CaptureEntity
            // Requests are dropped while capture is blocked or an image is loading; the log line
            // sits between the two checks, so blocked requests are not logged.
            if (activity.isCaptureBlocked) {
                return Unit
            }
            Logger2.debug(
                "requestCapture",
                " requestCapture $captureEntity isLoadingImage ${activity.isLoadingImage}"
            )
            if (activity.isLoadingImage) {
                return Unit
            }
            DeferredTaskQueue.getInstance().runOrQueue {
                DualTask(
                    1,
                    activity,
                    captureEntity
                ).invoke()
            }
            // A render is requested right after the task is handed to runOrQueue, if the binding
            // and surface view exist.
            activity.binding?.surfaceview?.requestRender()
            Unit
        }
    }
}
