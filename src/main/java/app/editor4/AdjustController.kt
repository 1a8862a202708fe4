/*
 * Drives the sliders of one adjust layer. loadProperties must run first: it picks the last adjust
 * layer from the editor's layer manager, or a new ShapeItem when there are none, and keeps that
 * layer's AdjustProperty. During a drag, setIntensity writes each value into the field chosen by
 * propertyKey and reprocesses the layer read-only. commitIntensity then reprocesses it with writes
 * allowed. Between those calls, isIntensityChanged keeps the drag's first value in
 * lastSliderValue, so the commit can report whether the value moved.
 */
package app.editor4

import android.util.Log
import app.adjust2.AdjustProperty
import app.editor.EventLogger
import app.editor2.EditorManager
import app.editor3.LayerItemUtil
import app.events.EventBus
import app.events.model.MessageBuilder
import logging.Logger2
import app.model2.ShapeItem

class AdjustController : BaseEditController() {

    /**
     * Selects which AdjustProperty field setIntensity writes; a key with no branch in its when
     * changes no field.
     */
    var propertyKey = 0
    var layerItem: ShapeItem? = null
    var adjustProperty: AdjustProperty? = null
    var originalAdjustProperty: AdjustProperty? = null

    /**
     * Uses the last adjust layer, or a newly constructed ShapeItem when there are none.
     * originalAdjustProperty holds copy() taken at load time.
     */
    fun loadProperties() {
        val adjustLayerItem = if (EditorManager.getInstance(getAppContext()).layerManager.adjustItems.isEmpty()) {
            ShapeItem(getAppContext())
        } else {
            EditorManager.getInstance(getAppContext()).layerManager.adjustItems.last() as ShapeItem
        }

        layerItem = adjustLayerItem
        val effect = adjustLayerItem.effect
        // Any other effect type leaves adjustProperty null, so setIntensity writes nothing but
        // still processes the layer.
        adjustProperty = if (effect is AdjustProperty) effect else null
        originalAdjustProperty = adjustProperty?.copy()
    }

    /**
     * NaN means no drag is in progress; otherwise this holds the first value seen in the current
     * drag.
     */
    var lastSliderValue = Float.NaN

    /**
     * Example: drag calls with 0.2 and then 0.5 store 0.2. A commit with 0.5 then returns true, a
     * commit with 0.2 returns false, and either one resets to NaN. A commit with no earlier drag
     * call returns false.
     */
    fun isIntensityChanged(sliderValue: Float, isCommit: Boolean): Boolean {
        if (isCommit) {
            val changed = !lastSliderValue.isNaN() && lastSliderValue != sliderValue
            lastSliderValue = Float.NaN
            return changed
        }

        // 第一次 setIntensity（拖动开始）只记录初始值
        if (lastSliderValue.isNaN()) {
            lastSliderValue = sliderValue
        }

        return false
    }


    /** Returns the intensity handed on to the engine (the value as given). */
    fun setIntensity(value: Float, isCommit: Boolean, isFromUser: Boolean): Float {
        // Values not set by the user return unchanged, with no logging, no property write and no
        // layer processing.
        if (!isFromUser) {
            return value
        }

        Logger2.log(Log.INFO, "AdjustController", MessageBuilder.buildMessage("setIntensity: intensity ", value, " addToHistory ", isCommit, " fromUser ").append(isFromUser).append(" nowPropertyKey ").append(propertyKey).toString())
        LayerItemUtil.itemManager
        // layerItem!! throws if loadProperties has not been called.
        LayerItemUtil.syncAdjustLayerVisibility(layerItem!!)

        // Each branch also sets maskIndex, and 14011 also sets flipped. Keys such as 14012 or
        // 14016 have no branch and change nothing.
        when (propertyKey) {
            14001 -> adjustProperty?.apply { offsetX = value; maskIndex = 0 }
            14002 -> adjustProperty?.apply { skewX = value; maskIndex = 1 }
            14003 -> adjustProperty?.apply { skewY = value; maskIndex = 2 }
            14004 -> adjustProperty?.apply { scaleX = value; maskIndex = 4 }
            14005 -> adjustProperty?.apply { rotation = value; maskIndex = 3 }
            14006 -> adjustProperty?.apply { scaleY = value; maskIndex = 5 }
            14007 -> adjustProperty?.apply { perspectiveX = value; maskIndex = 6 }
            14008 -> adjustProperty?.apply { perspectiveY = value; maskIndex = 7 }
            14009 -> adjustProperty?.apply { shearX = value; maskIndex = 8 }
            14010 -> adjustProperty?.apply { shearY = value; maskIndex = 9 }
            14011 -> adjustProperty?.apply { alpha = value; maskIndex = 10; flipped = true }
            14014 -> adjustProperty?.apply { blurRadius = value; maskIndex = 11 }
            14015 -> adjustProperty?.apply { sharpenAmount = value; maskIndex = 12 }
            14017 -> adjustProperty?.apply { noiseAmount = value; maskIndex = 13 }
            14018 -> adjustProperty?.apply { grainAmount = value; maskIndex = 14 }
            14019 -> adjustProperty?.apply { vignetteAmount = value; maskIndex = 15 }
            14020 -> adjustProperty?.apply { grainSize = value; maskIndex = 16 }
            14022 -> adjustProperty?.apply { offsetY = value; maskIndex = 17 }
        }

        // With isCommit = false this only records the drag's first value and always returns false,
        // so drag frames are processed with interactive = false.
        val contentChanged = isIntensityChanged(value, isCommit = false)
        LayerItemUtil.processAdjustLayer(layerItem!!, readOnly = true, interactive = contentChanged)
        EventLogger.post(true, EventBus.getInstance())
        return value
    }


    /**
     * Ends a drag: interactive is true only when the committed value differs from the drag's first
     * value. Unlike setIntensity, it passes readOnly = false, and lastSliderValue goes back to NaN
     * for the next drag.
     */
    fun commitIntensity(value: Float, isFromUser: Boolean) {
        if (!isFromUser) {
            return
        }

        LayerItemUtil.itemManager
        val contentChanged = isIntensityChanged(value, isCommit = true)
        LayerItemUtil.processAdjustLayer(layerItem!!, readOnly = false, interactive = contentChanged)
        EventLogger.post(true, EventBus.getInstance())
    }
}
