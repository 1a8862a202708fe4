/*
 * Holds the lipstick page state: shared material and value stores, the controller, the current
 * intensity and LiveData for the menu and the applied strength. The init block launches a
 * coroutine that loads lipstick data. setIntensity stores the value per face and tag when both
 * commit and persist are set. On commit it also pushes the value to the controller unless it
 * equals the current intensity.
 */
package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.collage.LipStickItem
import app.model.ProcessFaceInfo
import app.edit.TextProperty3
import app.edit2.AdjustValueStore
import app.edit2.FeatureMaterialStore
import app.edit2.LipstickMaterials
import app.edit2.TextCache
import app.editor.EventLogger
import app.editor4.LipstickController
import app.editor4.SetShadowWeightTask
import app.events.EventBus
import logging.Logger2
import app.ui.view.DimensionUtils
import kotlinx.coroutines.launch

class LipstickViewModel : SaveStateViewModel() {

    val presenter = LipstickController()
    val styleRepository = FeatureMaterialStore.getInstance()
    val colorRepository = AdjustValueStore.getInstance()
    val lipstickRepository = LipstickMaterials.getInstance()
    /**
     * -1 is a start value, so the first commit of any other value is not treated as a repeat.
     */
    var intensity = -1.0f
    var lastTag = ""
    val menuLiveData = MutableLiveData<LipstickMenuResponse>()
    /** The applied strength, kept per item by the lipstick page. */
    val lipstickStrengthLiveData = MutableLiveData<Float>()

    init { viewModelScope.launch(block = MakeupLipstickLoadCoroutine(this@LipstickViewModel)) }

    /**
     * Kotlin runs initializers in declaration order, so this is assigned after the init block has
     * launched the load coroutine.
     */
    val lipstickSession = ProcessFaceInfo()

    fun setIntensity(value: Float, persist: Boolean, commit: Boolean) {
        Logger2.log("MakeupLipstickViewModel", "setIntensity $value $persist $commit")
        // persist without commit does nothing at all.
        if (commit && persist) {
            val index = lipstickSession.faceId
            // The face's TextCache entry is removed before the new value is written for lastTag.
            TextCache.getInstance().remove(index)
            colorRepository.setFloatValue(index, lastTag, value)
            val normalized = DimensionUtils.normalizeFraction(value, 0.0f, 100.0f)
            val aVar = styleRepository.featureMap[index] as TextProperty3?
            aVar?.textSize = normalized
        }
        if (commit) {
            // The check uses exact float equality and runs after the persist step, so a repeated
            // commit still writes the stores but does not reach the controller again.
            if (value == intensity) {
                Logger2.log("MakeupLipstickViewModel", "setIntensity intensity is same as current value, no update needed")
                return
            }
            intensity = value
            lipstickStrengthLiveData.postValue(value)
            val normalized = DimensionUtils.normalizeFraction(value, 0.0f, 100.0f)
            val aVar = SetShadowWeightTask(presenter, normalized)
            // The normalized weight is wrapped in SetShadowWeightTask and passed to the
            // controller's undoCallback, and an update event is then posted.
            presenter.undoCallback.invoke(aVar)
            EventLogger.postUpdate(true, EventBus.getInstance())
        }
    }

    /** Loads the lipstick groups from the makeup config; the menu collector turns them into the list. */
    fun reportLipstickDataPrepared() {
        LipstickConfigLoader(this).retrieveLipStickConfig()
    }

    /** Reloads the groups (e.g. after a language switch); clearState drops the current list first so an equal list is sent again. */
    fun resetResourceState(clearState: Boolean) {
        if (clearState) lipstickRepository.selectionState.value = null
        reportLipstickDataPrepared()
    }

    data class LipstickMenuResponse(val data: List<LipStickItem>? = null, val defaultPosition: Int = 0)
}
