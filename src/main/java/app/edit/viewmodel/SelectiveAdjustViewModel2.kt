/*
 * Applies selective adjustments to an adjust layer through a SelectiveAdjustController2. Every
 * action works on the controller's selectiveProperty and its currentMaskId. Refreshing makes the
 * current color the selected index. Selecting looks up a mask by id. Resetting clears each mask
 * and drops the list. An intensity change maps the slider value to a raw value for the current
 * mask's type and writes it into the layer. Most actions end by posting a refresh through
 * EventLogger on the shared EventBus.
 */
package app.edit.viewmodel

import app.analytics2.EditingEventHandler
import app.edit2.IntensityMapper
import app.editor4.AdjustLayerProvider
import app.editor4.SelectiveAdjustController2
import app.editor3.LayerItemUtil
import logging.Logger2
import app.events.EventBus
import app.editor.EventLogger
import kotlinx.coroutines.Dispatchers

class SelectiveAdjustViewModel2(
    adjustItemProvider: AdjustLayerProvider
) : BaseEditViewModel2() {

    val selectiveController = SelectiveAdjustController2(adjustItemProvider)
    val usageTracker = EditingEventHandler("Use_Adjust")
    val intensityMapper =
        IntensityMapper.getInstance(Dispatchers.IO)

    /**
     * Marks the group as Selective with the controller's current color as its selected index.
     * currentMaskId then becomes the selected item's time, or 0 when nothing is selected.
     */
    fun refreshSelectiveState() {
        val controller = selectiveController
        val group = controller.selectiveProperty
        group.mode = "Selective"
        group.selectedIndex = controller.currentColor
        val current = controller.selectiveProperty.getSelectedSelective()
        controller.currentMaskId = current?.time ?: 0L
    }

    fun resetSelectiveItems() {
        val controller = selectiveController
        Logger2.debug("SelectiveAdjustController", "resetSelectiveItems")
        // Layer visibility is synced first. currentMaskId 0 is the same value
        // refreshSelectiveState uses when no item is selected.
        LayerItemUtil.syncAdjustLayerVisibility(controller.layerProvider.getLayer())
        controller.currentMaskId = 0L
        val group = controller.selectiveProperty
        for (item in group.selectiveMasks) {
            item.reset()
            item.flipped2 = false
            item.center.set(0.0f, 0.0f)
            item.feather = 0.0f
        }
        // Each mask's value, flip flag, center and feather are reset before the list itself is set
        // to null.
        group.selectiveMasks = null
        EventLogger.refresh(true, EventBus.getInstance())
    }

    fun selectItem(selectedItemId: Long) {
        val controller = selectiveController
        Logger2.log(4, "SelectiveAdjustController", "selectSelectiveItem key:$selectedItemId")
        controller.selectiveProperty.select(selectedItemId, "Selective")
        val current = controller.selectiveProperty.getSelectedSelective()
        // If the id matches no item, currentMaskId keeps its old value and no refresh is posted.
        if (current != null) {
            controller.currentMaskId = current.time
            EventLogger.refresh(true, EventBus.getInstance())
        }
    }

    fun setIntensity(uiValue: Float, addToHistory: Boolean, fromUser: Boolean) {
        Logger2.debug(
            "SelectiveAdjustViewModel",
            "setIntensity: intensity $uiValue addToHistory $addToHistory fromUser $fromUser"
        )
        // Only changes that come from the user are applied; other calls only log. addToHistory is
        // logged and used for nothing else.
        if (fromUser) {
            val controller = selectiveController
            val point = if (controller.getCurrentItem() != null) controller.currentMask else null
            if (point != null) {
                val type = point.type
                // The UI value is mapped to a raw value that depends on the current mask's type.
                val rawValue = intensityMapper.toRawValue(uiValue, type)
                val provider = controller.layerProvider
                if (fromUser) {
                    val current = controller.currentMask
                    if (current != null) {
                        Logger2.log(
                            4, "SelectiveAdjustController",
                            "setIntensity intensity:$rawValue addToHistory:$addToHistory"
                        )
                        LayerItemUtil.syncAdjustLayerVisibility(provider.getLayer())
                        // The value is written between the visibility sync and processAdjustLayer,
                        // so the layer is reprocessed with the new value.
                        current.setValue(rawValue)
                        LayerItemUtil.processAdjustLayer(provider.getLayer(), true, false)
                        EventLogger.refresh(true, EventBus.getInstance())
                    }
                }
            }
        }
    }
}
