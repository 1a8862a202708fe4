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
import app.executor.DeferredTaskQueue
import app.image.ImageUtils
import app.model2.ItemImageLoader
import app.navigation.FragmentNavigator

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
        val item = EditorManager.getInstance(AppApplication.mContext).editHistory.current as? MaskStickerItem
        if (item != null) {
            selectedValue = item.fitMode
        }
    }

    /**
     * Runs off the main thread: loads the original image (the first layer) and, on the GL thread,
     * puts it into options[0] and posts it to result for the compare view.
     */
    fun loadBitmap() {
        val context = AppApplication.mContext
        val firstLayer = EditorManager.getInstance(context).containerItem.getFirstLayer() ?: return
        val size = FragmentNavigator.maxImageSize
        val bitmap = ItemImageLoader.loadItemImage(size, size, context, firstLayer.assetPath, true).bitmap
        if (!ImageUtils.isValid(bitmap)) return
        DeferredTaskQueue.getInstance().runOrQueue {
            val original = options[0] ?: return@runOrQueue
            original.loadBitmap(bitmap, false)
            result.postValue(original)
        }
    }

    fun apply() {
        // With no selection nothing is rendered, but the screen still reports finished.
        selectedValue?.let {
            val item = EditorManager.getInstance(AppApplication.mContext).editHistory.current as? MaskStickerItem
            if (item != null) {
                item.fitMode = it
                EventLogger.requestRender(true, null)
            }
            EventLogger.requestRender(true, null)
        }
        finished.value = true
    }

}
