/*
 * Release step for the portrait model: recycles and clears its mask, releases the matting engine
 * if present, and marks the processor not ready.
 */
package app.selective

import app.image.ImageUtils
import app.matting.PortraitMattingProcessor

/**
 * 人像模型的释放函数：回收掩码并释放抠图引擎
 */
class PortraitReleaseFunction(private val receiver: PortraitMattingProcessor) :
    Function0<Unit> {
    override fun invoke() {
        ImageUtils.recycleBitmap(receiver.mattingMask)
        receiver.mattingMask = null
        receiver.matchingEngine.matting?.release()
        receiver.ready = false
    }
}
