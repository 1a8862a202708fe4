/*
 * Clears text state or applies new text through actions handed to undoCallback.
 */
package app.editor4

import app.editor.EventLogger
import app.events.EventBus
import app.ui.edit.ProviderLambda

/**
 * 文字编辑控制器
 */
class TextEditController : BaseEditController() {


    /**
     * 清除文字编辑状态
     */
    fun clearTextState() {
        // Marks the scene not ready before the clear action and the cache clear are handed on, in
        // that order.
        getContainerItem4().ready = false
        undoCallback.invoke(ep.ClearTextStateAction(this, 3))
        undoCallback.invoke(ClearCacheAction())
    }

    /**
     * 应用文字值
     */
    fun applyTextValue(text: String?, textSize: Float?) {
        // Null or empty text takes the ProviderLambda path instead of a content update, and
        // textSize is then not passed anywhere.
        if (text.isNullOrEmpty()) {
            undoCallback.invoke { ProviderLambda(this, 2)() }
        } else {
            undoCallback.invoke(TextContentUpdate(this, text, textSize))
        }
        EventLogger.post(true, EventBus.getInstance())
    }


}
