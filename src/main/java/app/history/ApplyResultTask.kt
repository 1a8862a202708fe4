package app.history

import android.graphics.Bitmap

import app.gl.GlHelper

import app.image.ImageUtils

import app.imagefilter.TextureUtils

class ApplyResultTask(
    private val sequence: Int,
    private val manager: RemoveHistoryManager,
    private val bitmap: Bitmap
) : () -> Unit {
    override fun invoke() {
        // Only applies the bitmap if no newer task started and the auto stack is still active.
        if (sequence == manager.taskCounter.get() && manager.currentStack == manager.autoStack) {
            val texture = TextureUtils.createTexture(bitmap, true)
            // The old preview is released only after the new texture exists. A stale bitmap is
            // recycled instead of being uploaded.
            GlHelper.releaseTexture(manager.previewBitmap)
            manager.previewBitmap = texture
        } else {
            ImageUtils.recycleBitmap(bitmap)
        }
    }
}
