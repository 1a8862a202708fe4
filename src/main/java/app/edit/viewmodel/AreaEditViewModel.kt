package app.edit.viewmodel

import android.graphics.PointF
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.editor4.AdjustLayerProvider
import app.editor4.SelectiveAdjustController
import app.model2.ShapeItem

/**
 * Shared by the selective-adjust page (TabEditFragment) and its Area / Selective child pages:
 * the adjust layer's selective state, the page switching type and the events between the pages.
 */
class AreaEditViewModel : ViewModel() {

    val adjustItemProvider = AdjustLayerProvider()

    /** Holds the saved selective state and reaches the live one on the adjust layer. */
    val selectiveController = SelectiveAdjustController(adjustItemProvider)

    /** The same controller, under the names the pages use. */
    val repository: SelectiveAdjustController get() = selectiveController
    val propertyManager: SelectiveAdjustController get() = selectiveController

    /** Set while apply/cancel runs; events and clicks are ignored meanwhile. */
    @Volatile
    var isBusy = false

    /** "Area" or "Selective": the page being edited. */
    var selectionType = "Area"
    val selectedTab: String get() = selectionType
    val editingType: String get() = selectionType

    /** Posted when confirm finds nothing changed (restore) or something changed (apply). */
    val restoreAllEvent = MutableLiveData<Boolean>()
    val applyAllEvent = MutableLiveData<Boolean>()

    /** Key changes and other page events; TabEditFragment switches tabs on KEY_CHANGE. */
    val event = MutableLiveData<Event>()

    val menuStateEvent = MutableLiveData<Boolean>()
    val itemsChangedEvent = MutableLiveData<Boolean>()
    val previewEvent = MutableLiveData<Boolean>()
    val overlayEvent = MutableLiveData<Boolean>()

    /** Preview size and transform posted by the Selective page. */
    val previewState = MutableLiveData<Any>()

    val editState = EditState()

    inner class EditState {
        val layerSource = LayerSource()
    }

    inner class LayerSource {
        /** The adjust layer being edited. */
        fun getCurrent(): ShapeItem = adjustItemProvider.getLayer()
    }

    enum class Kind { KEY_CHANGE }

    /** [type] is "Area" or "Selective"; [id] the key of the item that became current. */
    class Event(val kind: Kind, val type: String, val id: Long)

    /**
     * [operationId] is the mask the event acts on, [removeId] the mask removed (REMOVE), and
     * [updateData] the mask's new centre/feather/flip (UPDATE).
     */
    class TouchEvent(
        val tag: String,
        val code: EventCode,
        val operationId: Long = 0L,
        val removeId: Long = 0L,
        val updateData: UpdateData? = null,
    ) {
        enum class EventCode { NONE, TOUCH, ADD, REMOVE, ERROR, INSERT, SWITCH, UPDATE }

        /** [remove] set means the mask is removed after the centre and feather are written. */
        class UpdateData(val center: PointF, val feather: Float, val flipped: Boolean, val remove: Boolean)
    }

    /** The menu row of the selected mask's adjust type, and how many masks there are (mode). */
    class Selection(val index: Int, val mode: Int)

    /** The live state's selection; [type] is the page asking ("Selective"). */
    fun getSelective(type: String): Selection {
        val state = selectiveController.getSelectiveProperty2()
        val index = app.edit2.IntensityMapper.findItemIndex(adjustItemProvider.getLayer(), state.getSelectedId(type))
        return Selection(index, state.selectiveMasks?.size ?: 0)
    }
}
