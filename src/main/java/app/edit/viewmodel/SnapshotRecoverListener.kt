/*
 * Connects the brush snapshot coordinator to BrushViewModel. Stroke start and end toggle loading,
 * and recover state changes set loading for every state except IDLE. When a recovery finishes with
 * a snapshot, its raw 4-bytes-per-pixel data becomes the brush cache bitmap for the snapshot's
 * brush mode. That cache change is made while holding brushCache.lock, and afterwards loading is
 * cleared and busy is set.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.util.Log
import app.edit2.BrushTrackSnapshotCoordinator
import app.image.ImageUtils
import brush.BrushBitmapCache
import brush.BrushStrokeStep
import java.nio.ByteBuffer

class SnapshotRecoverListener(
    private val viewModel: BrushViewModel
) : BrushTrackSnapshotCoordinator.Listener {

    override fun onStepAdded(step: BrushStrokeStep) {}

    override fun onStrokeBegin(step: BrushStrokeStep) {
        viewModel.setLoading(true)
    }

    override fun onStrokeEnd(step: BrushStrokeStep) {
        viewModel.setLoading(false)
    }

    override fun onStateChanged(state: BrushTrackSnapshotCoordinator.RecoverState) {
        // As a when expression without else, it must cover every RecoverState, so only IDLE clears
        // the loading overlay.
        val busyForOverlay = when (state) {
            BrushTrackSnapshotCoordinator.RecoverState.APPLYING_GL,
            BrushTrackSnapshotCoordinator.RecoverState.RECOVERING,
            BrushTrackSnapshotCoordinator.RecoverState.CAPTURING -> true
            BrushTrackSnapshotCoordinator.RecoverState.IDLE -> false
        }
        Log.d(
            "BrushViewModel",
            "snapshot recover state changed, state $state busy $busyForOverlay"
        )
        viewModel.setLoading(busyForOverlay)
        // Only APPLYING_GL sets busy here; the other states leave busy as it is.
        if (state == BrushTrackSnapshotCoordinator.RecoverState.APPLYING_GL) {
            viewModel.setBusy(true)
        }
    }


    override fun onRecoverFinished(
        result: BrushTrackSnapshotCoordinator.RecoverResult,
        snapshot: BrushTrackSnapshotCoordinator.RecoverSnapshot?,
    ) {
        Log.d(
            "BrushViewModel",
            "snapshot recover finish, result $result maskSnapshot == null ? ${snapshot == null}"
        )
        // Without a snapshot the cache is left unchanged and only the flags below are set.
        snapshot?.let {

            val brushCache = viewModel.brushCache
            val brushMode = it.brushMode
            val width = it.width
            val height = it.height
            val pixels = it.pixels
            // The byte count must equal width × height × 4. For example, 100 × 50 needs 20000
            // bytes; any other size, or a zero dimension, gives null.
            val bitmapSnapshot = if (width > 0 && height > 0 && pixels.size == width * height * 4) {
                BrushBitmapCache.Snapshot(
                    width = width,
                    height = height,
                    bytes = pixels,
                )
            } else {
                null
            }
            // The cache's bitmap map and canvas size are changed only while holding its lock, so
            // users of the same lock see either the old state or the new one.
            synchronized(brushCache.lock) {
                val activeSnapshot = bitmapSnapshot
                if (activeSnapshot == null ||
                    activeSnapshot.width <= 0 ||
                    activeSnapshot.height <= 0 ||
                    activeSnapshot.bytes.size != activeSnapshot.width * activeSnapshot.height * 4
                ) {
                    // An unusable snapshot removes this mode's cached bitmap and recycles it.
                    brushCache.bitmaps.remove(brushMode)?.let(ImageUtils::recycleBitmap)
                } else {
                    // A snapshot with another size updates the cache's canvas size and clears the
                    // whole cache before the new bitmap is stored.
                    if (activeSnapshot.width > 0 && activeSnapshot.height > 0 &&
                        (brushCache.canvasWidth != activeSnapshot.width || brushCache.canvasHeight != activeSnapshot.height)) {
                        brushCache.canvasWidth = activeSnapshot.width
                        brushCache.canvasHeight = activeSnapshot.height
                        brushCache.clear()
                    }
                    // ARGB_8888 uses 4 bytes per pixel, matching the size check, and
                    // copyPixelsFromBuffer reads the bytes in the bitmap's own pixel layout.
                    val bitmap = Bitmap
                        .createBitmap(activeSnapshot.width, activeSnapshot.height, Bitmap.Config.ARGB_8888)
                        .apply { copyPixelsFromBuffer(ByteBuffer.wrap(activeSnapshot.bytes)) }
                    // put returns the bitmap this mode held before, which is recycled once
                    // replaced.
                    ImageUtils.recycleBitmap(brushCache.bitmaps.put(brushMode, bitmap))
                }
            }
        }
        // These run after every finish, with or without a snapshot: loading is cleared and busy is
        // set to true.
        viewModel.setLoading(false)
        viewModel.setBusy(true)


    }

}
