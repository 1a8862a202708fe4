/*
 * Adapts the skin manager's checkAndLoad into the Boolean init step that recognizeArea expects.
 */
package app.selective

import app.skin.SkinMattingManager

/**
 * 皮肤模型的初始化函数
 */
class SkinInitFunction(private val receiver: SkinMattingManager) :
    Function0<Boolean> {
    override fun invoke(): Boolean {
        return receiver.checkAndLoad()
    }
}
