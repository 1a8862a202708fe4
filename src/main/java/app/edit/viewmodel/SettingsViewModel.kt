package app.edit.viewmodel

import app.editor.EventLogger
import androidx.lifecycle.MutableLiveData
import app.editor2.EditorManager
import app.gl2.GlTextureInfo
import app.sticker.item.MaskStickerItem
import com.alnolix.midaza.AppApplication
import app.ui.edit.AppState2
import app.ui.edit.EditEvent
import app.ui.edit.OperationResult2

class SettingsViewModel : BaseEditViewModel2() {

    val result = MutableLiveData<GlTextureInfo>()

    val options = LinkedHashMap<Int, GlTextureInfo>().also {
        it[0] = GlTextureInfo()
        it[1] = GlTextureInfo()
    }

    var selectedValue: Int? = null

    /** Raised by the apply click after a changed blend mode was recorded in history. */
    val applyEvent = MutableLiveData<Boolean>()

    /** Colour-hint state the blend page passes to the activity. */
    val stateLiveData = MutableLiveData<AppState2>()

    /** Blend value/colour/opacity changes and resets. */
    val eventLiveData = MutableLiveData<EditEvent>()

    /** Outcome of the blend work: success ends the loading state, failure shows a toast. */
    val resultLiveData = MutableLiveData<OperationResult2>()

    /**
     * Starts from the current mask item's mode. If the current item is not a MaskStickerItem,
     * selectedValue stays null.
     */
    init {
        val item = EditorManager.get(AppApplication.mContext).editor.current as? MaskStickerItem
        if (item != null) {
            selectedValue = item.fitMode
        }
    }

    fun apply() {
        // With no selection nothing is rendered, but the screen still reports finished.
        selectedValue?.let {
            val item = EditorManager.get(AppApplication.mContext).editor.current as? MaskStickerItem
            if (item != null) {
                item.fitMode = it
                EventLogger.requestRender(true, null)
            }
            EventLogger.requestRender(true, null)
        }
        finished.value = true
    }

}
