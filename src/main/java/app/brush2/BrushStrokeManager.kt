/*
 * Keeps one render target per brush slot and turns a finished stroke step into a stored snapshot.
 * commitStep takes the step's data and bitmap out of the view model, drops the step if its mode
 * differs, sizes the shared cache canvas to the container's aspect ratio, then draws and snapshots
 * under the cache lock. It then submits the commit to the view model's task manager. viewModel
 * must be set first, or commits are skipped.
 */
package app.brush2

import android.util.Log
import app.edit.viewmodel.BrushViewModel
import app.edit2.BrushTrackSnapshotCoordinator
import app.gl.GlUtils
import app.image.ChecksumUtils
import app.image.ImageUtils
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import gpu.RenderTarget2

class BrushStrokeManager {

    @JvmField val blushSlot = ResourceSlot()
    @JvmField val eyeShadowSlot = ResourceSlot()
    @JvmField val highLightSlot = ResourceSlot()
    @JvmField val eyelinerSlot = ResourceSlot()
    // The two glitter layers (GlitterFilter)
    @JvmField val glitterSlotA = ResourceSlot()
    @JvmField val glitterSlotB = ResourceSlot()
    var viewModel: BrushViewModel? = null

    /**
     * Holds at most one retained render target.
     */
    class ResourceSlot {
        @JvmField var resource: RenderTarget2? = null

        /**
         * Nulling after release keeps the slot from pointing at a released target.
         */
        fun clear() {
            GlUtils.release(resource)
            resource = null
        }

        /**
         * The previous target is released only when it is a different object; the new one is
         * always retained.
         */
        fun setResource(r: RenderTarget2) {
            val current = resource
            if (current !== r) {
                GlUtils.release(current)
            }
            resource = r
            GlUtils.retain(r)
        }
    }

    /**
     * 根据输入的模式获取对应的槽位
     */
    fun slotForMode(mode: String):ResourceSlot? {
        // Unknown modes give null; the glitter slots are never returned here.
        return when (mode) {
            "Eyeliner" -> eyelinerSlot
            "Blush" -> blushSlot
            "High Light" -> highLightSlot
            "Eye Shadow" -> eyeShadowSlot
            else -> null
        }
    }

    fun commitStep(stepId: Long, mode: String) {
        val viewModel = this.viewModel ?: return
        if (stepId <= 0L) return
        val vm = viewModel
        // Both entries are removed so a step is committed at most once; when no stroke data
        // exists, the method returns before the bitmap is taken out of the cache.
        val strokeData = vm.strokeDataMap.remove(stepId) ?: return
        val strokeBitmap = vm.bitmapCache.remove(stepId)

        // On a mode mismatch the bitmap is recycled and nothing is submitted.
        if (strokeData.brushMode != mode) {
            Log.d(
                "BrushViewModel",
                "track commit ignored. stepId=$stepId, commitBrushMode=$mode, stepBrushMode=${strokeData.brushMode}"
            )
            ImageUtils.recycleBitmap(strokeBitmap)
            return
        }
        Log.d("BrushViewModel", "track committed, save snapshot. stepId=$stepId, brushMode=$mode")

        // The snapshot target is 512 wide, its height follows the container's aspect ratio
        val widthContext = AppApplication.mContext
        val containerWidth = CheckUtils.requireEditorManager(widthContext, "mContext", widthContext, "getInstance(...)")
            .containerItem.width.takeIf { it > 0 }
        val targetSize = if (containerWidth != null) {
            val heightContext = AppApplication.mContext
            val containerHeight = CheckUtils.requireEditorManager(heightContext, "mContext", heightContext, "getInstance(...)")
                .containerItem.height.takeIf { it > 0 }
            if (containerHeight != null) {
                // For a 1080x1920 container, 1920 * 512 / 1080 is about 910.2, giving roughly
                // 512x910; coerceAtLeast(1) keeps very flat containers at a positive height.
                val height = ChecksumUtils.roundFloatToInt(containerHeight.toFloat() * 512 / containerWidth).coerceAtLeast(1)
                Pair(512, height)
            } else {
                null
            }
        } else {
            null
        }
        // With a non-positive container width or height the canvas keeps its current size.
        if (targetSize != null) {
            val trackManager = vm.brushCache
            val width = targetSize.first
            val height = targetSize.second
            synchronized(trackManager.lock) {
                // The cache is cleared only when the size actually changes.
                if (width > 0 && height > 0 && (trackManager.canvasWidth != width || trackManager.canvasHeight != height)) {
                    trackManager.canvasWidth = width
                    trackManager.canvasHeight = height
                    trackManager.clear()
                }
            }
        }

        var stroke: BrushTrackSnapshotCoordinator.RecoverSnapshot? = null
        try {
            val trackManager = vm.brushCache
            // Drawing and snapshotting share one lock, so no resize or clear can run between them.
            val snapshot = synchronized(trackManager.lock) {
                trackManager.drawStep(mode, strokeData, strokeBitmap)
                trackManager.snapshot(mode)
            }
            if (snapshot != null) {
                stroke = BrushTrackSnapshotCoordinator.RecoverSnapshot(mode, snapshot.bytes, snapshot.width, snapshot.height)
            }
        } finally {
            // Runs even if drawing throws, so the bitmap is always recycled.
            ImageUtils.recycleBitmap(strokeBitmap)
        }
        // The commit is still submitted when no snapshot was produced, with a null snapshot.
        val commit = BrushTrackSnapshotCoordinator.TrackCommit(strokeData, stroke)
        vm.recoverTaskManager.submit(commit, vm.snapshotListener)
    }


    object InstanceHolder {
        @JvmField val instance = BrushStrokeManager()
    }
}
