package app.edit.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.adjust2.AdjustProperty
import app.adjust2.HslProperty
import app.adjust2.HslValue
import app.edit2.HslRepository
import app.edit2.RestoreHslConfigAction
import app.editor.EventLogger
import app.editor2.EditorManager
import app.editor4.BaseEditController
import app.editor4.HslController
import app.events.EventBus
import app.hsl.model.ColorType
import app.hsl.model.HslItem
import app.model2.ShapeItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HslAdjustViewModel : BaseEditViewModel2() {

    val adjustHolder: HslController = HslController()
    val repository: HslRepository = HslRepository.create(Dispatchers.IO)
    val previewBitmap: MutableLiveData<Bitmap> = MutableLiveData()

    sealed class HslUiState {
        data class Error(val exception: Exception) : HslUiState()
        data class Success(
            val hslItems: List<HslItem>,
            val position: Int,
            val newItem: HslItem?,
        ) : HslUiState()
    }

    /**
     * Starts as an empty success with position -1 and no new item.
     */
    val mutableUiState = MutableStateFlow<HslUiState>(
        HslUiState.Success(
            emptyList(),
            -1,
            null,
        )
    )

    val uiState: StateFlow<HslUiState> = mutableUiState

    /** The HSL settings of the edited layer, emitted by RestoreHslStateCoroutine when the panel opens. */
    val hslStateFlow = MutableSharedFlow<HslProperty>(replay = 1)

    init {
        // Reuses the first adjust item of the layer manager, or builds a fresh one when the list
        // is empty.
        val adjustItem = if (EditorManager.getInstance(BaseEditController.getAppContext())
                .layerItemManager.adjustItems.isEmpty()
        ) {
            ShapeItem(BaseEditController.getAppContext())
        } else {
            EditorManager.getInstance(BaseEditController.getAppContext())
                .layerItemManager.adjustItems.first() as ShapeItem
        }

        adjustHolder.hslItem = adjustItem
        // Filled only once; it starts as a copy of the existing HSL settings, or as defaults when
        // there are none.
        if (adjustHolder.cachedAdjust == null) {
            adjustHolder.cachedAdjust = HslProperty()
            val adjustProperty = adjustItem.effect as AdjustProperty
            val hslProperty = adjustProperty.hslProperty
            if (hslProperty != null) {
                adjustHolder.cachedAdjust?.copyFrom(hslProperty)
            }
        }

        viewModelScope.launch {
            // GUESS (the launch's body was lost): the stored settings RestoreHslStateCoroutine emits
            // rebuild the repository's colour list (RestoreHslConfigAction), and the panel's state
            // follows the list the repository publishes (HslInitJob).
            launch { hslStateFlow.collect { RestoreHslConfigAction(repository, it).run() } }
            HslInitJob(this@HslAdjustViewModel).run()
        }
    }

    /** Raised on apply when only the HSL colour items changed, not the strengths. */
    val applyEvent = MutableLiveData<Boolean>()

    /** Commits the HSL edit to the layer and the history, then finishes the page. */
    fun applyHslChanges() = HslApplyTask(this).run()

    fun requestRefresh() {
        viewModelScope.launch {
            // The launch's body (lost): the colour items and strengths go back as they were and the page finishes.
            HslCancelJob(this@HslAdjustViewModel).run()
        }
    }


    fun applyCustomHslItems(hslItems: List<HslItem>) {
        val items = ArrayList<HslItem>()
        // Only custom colors are kept, in input order.
        hslItems.forEach { if (it.type == ColorType.CUSTOM) items.add(it) }
        // Eight fixed slots: unused ones keep a default value, and more than eight custom items
        // throw an index error.
        val array = Array<HslValue>(8) { HslValue() }
        items.forEachIndexed { index, item ->
            val value = HslValue()
            value.key = item.createdAt
            value.setSourceHsl(item.hsl)
            value.setStrengthHsl(item.progress)
            value.setDestinationHsl(item.calculateAdjustedHsl())
            value.leadingLength = item.hueWeightA
            value.trailingLength = item.hueWeightB
            array[index] = value
        }
        (adjustHolder.hslItem.effect as AdjustProperty).hslProperty?.customHslItems = array
        adjustHolder.activeHslProperty = null
        EventLogger.post(true, EventBus.getInstance())
    }
}
