package app.edit.viewmodel

import app.analytics2.EditingEventHandler
import app.edit2.IntensityMapper
import app.editor4.AdjustLayerProvider
import app.editor4.SelectiveAdjustController2
import app.history.EditHistory
import logging.Logger2
import app.events.EventBus as RenderContext
import app.editor.EventLogger as RenderRefresher
import kotlinx.coroutines.Dispatchers

class SelectiveAdjustViewModel2(
    adjustItemProvider: AdjustLayerProvider
) : BaseEditViewModel2() {

    val selectiveController = SelectiveAdjustController2(adjustItemProvider)
    val usageTracker = EditingEventHandler("Use_Adjust")
    private val intensityCalculator =
        IntensityMapper.getInstance(Dispatchers.IO)

    fun refreshSelectiveState() {
        val controller = selectiveController
        val group = controller.getSelectiveGroup()
        group.type = "Selective"
        group.source = controller.source
        val current = controller.getSelectiveGroup().currentItem()
        // With no current item, selectedKey falls back to 0L, the same value the reset uses.
        controller.selectedKey = current?.key ?: 0L
    }

    fun resetSelectiveItems() {
        val controller = selectiveController
        Logger2.debug("SelectiveAdjustController", "resetSelectiveItems")
        // Marked before any item is cleared.
        EditHistory.markStart(controller.layerProvider.getLayer())
        controller.selectedKey = 0L
        val group = controller.getSelectiveGroup()
        // Each item is cleared, deactivated, and has its offset and angle zeroed before the list
        // is dropped.
        for (item in group.items) {
            item.clear()
            item.isActive = false
            item.offset.set(0.0f, 0.0f)
            item.angle = 0.0f
        }
        group.items = null
        RenderRefresher.refresh(true, RenderContext.get())
    }

    fun selectItem(selectedItemId: Long) {
        val controller = selectiveController
        Logger2.log(4, "SelectiveAdjustController", "selectSelectiveItem key:$selectedItemId")
        controller.getSelectiveGroup().select(selectedItemId, "Selective")
        val current = controller.getSelectiveGroup().currentItem()
        // If select leaves no current item, selectedKey keeps its old value and no refresh
        // happens.
        if (current != null) {
            controller.selectedKey = current.key
            RenderRefresher.refresh(true, RenderContext.get())
        }
    }

    fun setIntensity(uiValue: Float, addToHistory: Boolean, fromUser: Boolean) {
        Logger2.debug(
            "SelectiveAdjustViewModel",
            "setIntensity: intensity $uiValue addToHistory $addToHistory fromUser $fromUser"
        )
        // Only user-driven calls change anything. addToHistory is only logged, and history is
        // marked either way.
        if (fromUser) {
            val controller = selectiveController
            // getCurrentPoint is consulted only when a current layer exists.
            val point = if (controller.getCurrentItem() != null) controller.getCurrentPoint() else null
            if (point != null) {
                val type = point.type
                // The UI value is converted to a raw value for this point's type.
                val rawValue = intensityCalculator.toRawValue(uiValue, type)
                val provider = controller.adjustItemProvider
                if (fromUser) {
                    // The point is read again. The raw value computed from the first point's type
                    // is applied to it.
                    val current = controller.getCurrentPoint()
                    if (current != null) {
                        Logger2.log(
                            4, "SelectiveAdjustController",
                            "setIntensity intensity:$rawValue addToHistory:$addToHistory"
                        )
                        // Start and end are marked on the provider's layer around the intensity
                        // change.
                        EditHistory.markStart(provider.getLayer())
                        current.setIntensity(rawValue)
                        EditHistory.markEnd(provider.getLayer(), true, false)
                        RenderRefresher.refresh(true, RenderContext.get())
                    }
                }
            }
        }
    }
}
