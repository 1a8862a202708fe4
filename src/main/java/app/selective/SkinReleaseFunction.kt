/*
 * Release step for the skin model: recycles the last matted bitmap while it is still valid, clears
 * it and the ready flag, then releases the matting engine if present.
 */
package app.selective

import app.image.ImageUtils
import app.skin.SkinMattingManager

/**
 * 皮肤模型的释放函数：回收掩码并释放抠图引擎
 */
class SkinReleaseFunction(private val receiver: SkinMattingManager) :
    Function0<Unit> {
    override fun invoke() {
        if (ImageUtils.isValid(receiver.lastMattedBitmap)) {
            receiver.lastMattedBitmap?.recycle()
        }
        receiver.lastMattedBitmap = null
        receiver.ready = false
        receiver.mattingHolder.matting?.release()
        receiver.ready = false
    }
}
