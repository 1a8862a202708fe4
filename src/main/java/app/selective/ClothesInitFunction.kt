/*
 * Adapts the clothes processor's checkAndLoad into the Boolean init step that recognizeArea
 * expects.
 */
package app.selective

import app.matting.ClothesMattingProcessor

/**
 * 服装模型的初始化函数
 */
class ClothesInitFunction(private val receiver: ClothesMattingProcessor) :
    Function0<Boolean> {
    override fun invoke(): Boolean {
        return receiver.checkAndLoad()
    }
}
