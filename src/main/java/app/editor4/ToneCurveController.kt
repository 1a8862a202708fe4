/*
 * Edits tone-curve levels on the first adjust layer, or on a new ShapeItem when the layer manager
 * has none. At construction, the existing layer's levels are copied into toneCurve.
 * setToneCurveProperty then writes into the layer's own levelsProperty and reprocesses the layer.
 */
package app.editor4

import app.adjust2.CurvesToolValue2
import app.adjust2.AdjustProperty
import app.editor.EventLogger
import app.editor2.EditorManager
import app.editor3.LayerItemUtil
import app.events.EventBus
import app.model2.ShapeItem

/**
 * 曲线调整 控制器
 */
class ToneCurveController : BaseEditController() {

    /**
     * 色调曲线属性
     */
    val toneCurve = CurvesToolValue2()

    /**
     * This initializer runs after toneCurve is created, which the copyFrom call depends on;
     * reordering the two declarations would break it.
     */
    val adjustItem: ShapeItem = if (EditorManager.getInstance(getAppContext()).layerItemManager.adjustItems.isEmpty()) {
        ShapeItem(getAppContext())
    } else {
        EditorManager.getInstance(getAppContext()).layerItemManager.adjustItems.first().let {
            toneCurve.copyFrom((it.effect as AdjustProperty).levelsProperty)
            it as ShapeItem
        }
    }

    /**
     * 设置色调曲线属性
     */
    fun setToneCurveProperty(toneCurveProperty: CurvesToolValue2) {
        // The visibility sync runs only when the incoming value differs from toneCurve by equals.
        // toneCurve holds the construction-time copy and is not updated here.
        if (toneCurve != toneCurveProperty) {
            LayerItemUtil.syncAdjustLayerVisibility(adjustItem)
        }
        // Writes into the adjust layer's levels, not into toneCurve.
        getToneCurveProperty2().copyFrom(toneCurveProperty)
        LayerItemUtil.processAdjustLayer(adjustItem, false, false)
        EventLogger.post(true, EventBus.getInstance())
    }

    /**
     * 获取色调曲线属性
     */
    fun getToneCurveProperty2(): CurvesToolValue2 {
        return (adjustItem.effect as AdjustProperty).levelsProperty
    }
}
