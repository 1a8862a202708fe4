package app.history

import android.graphics.Bitmap

import app.gl.GlUtils
import app.gl2.GlTextureInfo

import app.image.ImageUtils


class ApplyResultTask(
    private val sequence: Int,
    private val manager: RemoveHistoryManager,
    private val bitmap: Bitmap
) : () -> Unit {
    override fun invoke() {
        // Only applies the bitmap if no newer task started and the auto stack is still active.
        if (sequence == manager.taskCounter.get() && manager.currentStack == manager.autoStack) {
            val texture = GlTextureInfo().apply { loadBitmap(bitmap, true) }
            // The old preview is released only after the new texture exists. A stale bitmap is
            // recycled instead of being uploaded.
            GlUtils.releaseTexture(manager.previewBitmap)
            manager.previewBitmap = texture
        } else {
            ImageUtils.recycleBitmap(bitmap)
        }
    }
}
