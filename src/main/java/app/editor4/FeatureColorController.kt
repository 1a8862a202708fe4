package app.editor4

import app.editor.EventLogger
import app.events.EventBus

/**
 * 特征颜色控制器
 */
class FeatureColorController : BaseEditController() {

    /**
     * 应用颜色效果
     * @param feature 特征类型
     * @param color 颜色代码
     */
    fun applyFeatureColor(feature: String, color: String) {
        // feature and color are passed on unchanged through undoCallback, and the event is posted
        // afterwards.
        undoCallback.invoke(FoundationMaskTask(this, feature, color))
        EventLogger.post(true, EventBus.getInstance())
    }
}
