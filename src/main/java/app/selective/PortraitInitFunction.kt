/*
 * Adapts the portrait processor's checkAndLoad into the Boolean init step that recognizeArea
 * expects.
 */
package app.selective

import app.matting.PortraitMattingProcessor

/**
 * 人像模型的初始化函数
 */
class PortraitInitFunction(private val receiver: PortraitMattingProcessor) :
    Function0<Boolean> {
    override fun invoke(): Boolean {
        return receiver.checkAndLoad()
    }
}
