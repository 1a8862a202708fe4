/*
 * Routes edits of area regions through a SelectivePropertyController built from the given
 * provider. selectArea looks up a mask by key, selects it if needed, checks the selection took
 * effect, records the id and broadcasts a change. setIntensity turns a user slider value into a
 * raw value, writes it to the current selective and reprocesses the layer. setRegionInfo copies an
 * area source's path and mode onto an item found by name.
 */
package app.edit.viewmodel

import app.editor4.AdjustLayerProvider
import app.editor4.SelectivePropertyController
import androidx.lifecycle.ViewModel
import app.editor.EventLogger
import app.events.EventBus
import app.imagefilter.LogHelper
import app.edit2.IntensityMapper
import kotlinx.coroutines.Dispatchers
import app.editor3.LayerItemUtil
import logging.Logger2
import app.events.model.MessageBuilder
import app.selective.AreaMaskSource

class AreaAdjustViewModel(adjustItemProvider: AdjustLayerProvider) : ViewModel() {

    val adjustController = SelectivePropertyController(adjustItemProvider)
    private val intensityMapper = IntensityMapper.getInstance(Dispatchers.IO)


    fun selectArea(key: Long): Boolean  {
        Logger2.log(4, "AreaAdjustController", "selectAreaItem key:${key}")
        // Returns false when no mask matches the key, leaving the selection and lastSelectedId
        // unchanged.
        val area = adjustController.getSelectiveProperty().findAreaMask(key) ?: return false
        val current = adjustController.getSelectiveProperty().getSelectedArea()
        // Selects only when the current area differs, so a repeated key (current time 5, key 5)
        // skips the select call.
        if(current == null || current.time != key){
            adjustController.getSelectiveProperty().select(key,"Area")
        }
        val selected = adjustController.getSelectiveProperty().getSelectedArea()
        // Re-reads the selection to confirm select worked; if the selected area's time is not the
        // key, it returns false without updating lastSelectedId or notifying.
        adjustController.lastSelectedId = selected?.takeIf { it.time == key }?.time ?: return false
        EventLogger.notifyChanged(true, EventBus.getInstance())
        return true
    }

    fun setIntensity(
        intensity: Float,
        addToHistory: Boolean,
        fromUser: Boolean
    ) {
        LogHelper.appendAndLog(
            MessageBuilder.buildMessage("setIntensity ", intensity, " addToHistory ", addToHistory, " fromUser "),
            fromUser, "AreaAdjustViewModel",
        )
        // Calls not from the user are only logged, and no value is written.
        if(fromUser) {
            // Without a layer adjust item, prop is null and nothing is applied.
            val prop = if( adjustController.getLayerAdjustItem() != null ) adjustController.getCurrentSelective() else null
            prop?.let {
                val type = it.type
                // Type 18 maps the 0..100 slider onto the scale of the region's category.
                val rawValue = if (type != 18) {
                    // Other types go through the mapper; for type 18 the clamp means 150 gives 1.0
                    // times the category scale and 50 gives 0.5 times.
                    intensityMapper.toRawValue(intensity, type)
                } else {
                    (intensity.coerceIn(0f, 100f) / 100f).times(
                        IntensityMapper.getCategoryScale(it.text)
                    )
                }
                val provider = adjustController.adjustItemProvider
                if (fromUser){
                    adjustController.getCurrentSelective()?.let {prop ->
                        Logger2.log(4, "AreaAdjustController", "setIntensity intensity:${rawValue} addToHistory:${addToHistory}")
                        val itemManager= LayerItemUtil.itemManager
                        // Visibility is synced before the value is written, then the layer is
                        // reprocessed with the new value, and only after that are listeners
                        // notified.
                        LayerItemUtil.syncAdjustLayerVisibility(provider.getLayer())
                        prop.setValue(rawValue)
                        LayerItemUtil.processAdjustLayer(provider.getLayer(), true, false)
                        EventLogger.notifyChanged(true, EventBus.getInstance())
                    }
                }
            }
        }
    }

    fun setRegionInfo(name: String, selectedArea: AreaMaskSource) {
        // A name with no match is ignored.
        adjustController.findByName(name)?.also {
            it.fontName = selectedArea.path
            it.alignment = selectedArea.mode
        }
    }
}
