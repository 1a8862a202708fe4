/*
 * Applies intensity changes for the foundation edit. For a user change meant for history,
 * setIntensity first updates the per-face caches and the item strength. Then, for any user change
 * that differs from the last value, it queues a mask opacity task on the editor and posts an
 * event. Calls that are not from the user only log.
 */
package app.edit.viewmodel

import logging.Logger2
import app.edit.ColorProperty
import app.edit2.FeatureValueCache
import app.editor.EventLogger
import app.editor4.FeatureColorController
import app.editor4.SetMaskOpacityTask
import app.events.EventBus
import app.model.ProcessFaceInfo
import app.imagefilter.LogHelper
import app.edit2.AdjustItemStore
import app.edit2.TextCache
import app.events.model.MessageBuilder
import app.ui.view.DimensionUtils

class MakeupFoundationViewModel : BaseEditViewModel() {

    val editor = FeatureColorController()

    val itemStore = AdjustItemStore.getInstance()
    val textCache = TextCache.getInstance()
    val faceInfo = ProcessFaceInfo()

    /**
     * -1 means no value has been applied yet, so the first user change goes through unless it is
     * exactly -1.
     */
    var currentIntensity = -1f
    var itemId: String = ""

    fun setIntensity(intensity: Float, addToHistory: Boolean, fromUser: Boolean) {
        LogHelper.appendAndLog(
            MessageBuilder.buildMessage("setIntensity ", intensity, " addToHistory ", addToHistory, " fromUser "),
            fromUser,
            "MakeupFoundationViewModel"
        )

        if (fromUser && addToHistory) {
            val ID = faceInfo.faceId
            val itemID = itemId
            textCache.remove(ID)
            FeatureValueCache.getInstance().setFeatureValue(ID, itemID, intensity)

            // FeatureValueCache keeps the raw value while strength is clamped: 120 is cached as
            // 120 but stored as strength 100.
            val newIntensity = DimensionUtils.clamp(intensity, 0f, 100f)
            val item = itemStore.items.get(ID)
            if (item != null) {
                item.strength = newIntensity
            }
        }

        if (fromUser) {
            // The comparison uses the unclamped value, so 120 followed by 150 queues two opacity
            // tasks of 100 each. The history block above has already run even when this check
            // returns early.
            if (intensity == currentIntensity) {
                Logger2.log("MakeupFoundationViewModel", "setIntensity intensity is same as current value, no update needed")
                return
            }
            currentIntensity = intensity
            val adjustedIntensity = DimensionUtils.clamp(intensity, 0f, 100f)

            editor.undoCallback(SetMaskOpacityTask(editor, adjustedIntensity) as () -> Unit)

            EventLogger.post(true, EventBus.getInstance())
        }
    }
}
