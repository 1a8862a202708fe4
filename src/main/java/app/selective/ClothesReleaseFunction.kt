/*
 * Release step for the clothes model: recycles its mask only while it is still valid, clears the
 * reference and readiness flag, then releases the matting engine if one exists.
 */
package app.selective

import app.image.ImageUtils
import app.matting.ClothesMattingProcessor

/**
 * 服装模型的释放函数：回收掩码并释放抠图引擎
 */
class ClothesReleaseFunction(private val receiver: ClothesMattingProcessor) :
    Function0<Unit> {
    override fun invoke() {
        if (ImageUtils.isValid(receiver.mattingMask)) {
            receiver.mattingMask?.recycle()
        }
        receiver.mattingMask = null
        receiver.ready = false
        receiver.matchingEngine.matting?.release()
        receiver.ready = false
    }
}
