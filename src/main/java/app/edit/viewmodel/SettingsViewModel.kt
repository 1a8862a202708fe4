package app.edit.viewmodel

import app.editor.EventLogger
import androidx.lifecycle.MutableLiveData
import app.editor2.EditorManager
import app.gl2.GlTextureInfo
import app.sticker.item.MaskStickerItem
import com.alnolix.midaza.AppApplication

class SettingsViewModel : BaseEditViewModel2() {

    val result = MutableLiveData<GlTextureInfo>()

    val options = LinkedHashMap<Int, GlTextureInfo>().also {
        it[0] = GlTextureInfo()
        it[1] = GlTextureInfo()
    }

    var selectedValue: Int? = null

    /** Raised by the apply click after a changed blend mode was recorded in history. */
    val applyEvent = MutableLiveData<Boolean>()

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
