/*
 * Holds the outline settings of the current image's cutout and tracks the download state of
 * outline resources. Style and color changes write straight into the frame of the cutout property
 * taken from the container's image item, then call setBusy(true); the Consumer callback also calls
 * setBusy(true), after posting a reset event when it gets true. Starting, failing and finishing a
 * download each emit the item on requestHolder.downloadFlow. Export posts a save event before
 * scheduling an ExportTask on the main thread.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.viewModelScope
import app.background.ImageColorExtractor
import app.curve.BottomItemData
import app.data2.EditStep
import app.edit.ImageEditState
import app.editor2.EditorManager
import app.editor4.CutoutEffectController
import app.events.model.ResetEvent
import app.events.model.SaveEvent
import app.executor.ThreadSchedule
import app.image.ImageUtils
import app.matting.PortraitMattingProcessor
import app.model2.Scene
import app.download.DownloadEventHolder
import app.events.EventBus
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.google.android.play.core.integrity.EditStepTypes
import kotlinx.coroutines.launch
import androidx.core.util.Consumer

class CutoutOutlineViewModel : BaseEditViewModel(), Consumer<Boolean> {
    /**
     * Receives the item from markLoading, onLoadFailed and onLoadSucceeded through its
     * downloadFlow.
     */
    val requestHolder = DownloadEventHolder()

    /** Set to true to ask the outline page to close. */
    val closeEvent = androidx.lifecycle.MutableLiveData<Boolean>()

    val effectController = CutoutEffectController()

    /** Set while the outline is being saved; visibility changes are not forwarded then. */
    var loading = false
    /**
     * Its mattingMask becomes the preview when the cutout has no valid preview of its own.
     */
    val mattingProcessor = PortraitMattingProcessor.getInstance()

    init {
        // Set in init so the controller holds a reference back to this view model from
        // construction on.
        effectController.viewModel = this
    }

    /**
     * Launched in viewModelScope, so the download is cancelled when the view model is cleared.
     */
    override fun onLoadProgress(item: ResourceDataItem) {
        viewModelScope.launch {
            CutoutOutlineDownloadCoroutine(this@CutoutOutlineViewModel, item).download()
        }
    }

    override fun markLoading(item: ResourceDataItem) {
        // Flagged before emitting, so collectors of downloadFlow already see mIsLoading as true.
        item.mIsLoading = true
        viewModelScope.launch {
            requestHolder.downloadFlow.emit(item)
        }
    }

    /**
     * Never returns null: with no image item a fresh ImageEditState is returned, and changes made
     * to it are not stored in the container.
     */
    fun getCutoutProperty(): ImageEditState {
        if (ContainerHelper.getContainerItem().getImageItem() == null) {
            return ImageEditState()
        }
        return ContainerHelper.getContainerItem().getImageItem()!!.mCutoutProperty
    }

    fun applyOutlineStyle(style: BottomItemData.Item?) {
        // Does nothing when there is no current editor item or no style.
        if (EditorManager.getInstance(AppApplication.mContext).containerItem.currentItem == null || style == null){
            return
        }
        val it = getCutoutProperty()
        val frame =  it.frame
        // The mask is used only when the preview is invalid and the mask is valid; a valid preview
        // is kept.
        if (!ImageUtils.isValid(it.preview) && ImageUtils.isValid(mattingProcessor.mattingMask)) {
            it.preview = mattingProcessor.mattingMask
        }
        frame.style = style.style
        frame.opacity = style.opacity
        // An unparsable colorHex makes Color.parseColor throw after style and opacity were already
        // written, and setBusy is then not reached.
        frame.color = Color.parseColor(style.colorHex)
        setBusy(true)
    }

    fun setOutlineColor(c: Int) {
        if (EditorManager.getInstance(AppApplication.mContext).containerItem.currentItem == null) {
            return
        }
        val frame = getCutoutProperty().frame
        val color = frame.color

        // An unchanged color returns early, so setBusy(true) is not called.
        if (color == c){
            return
        }
        frame.color = c
        setBusy(true)
    }

    /**
     * Only true posts ResetEvent(EditStepTypes.p); setBusy(true) follows for both values.
     */
    override fun accept(status: Boolean) {
        if (status) {
            EventBus.getInstance().post(ResetEvent(EditStepTypes.p))
        }
        setBusy(true)
    }

    override fun exportBitmap(scene: Scene, step: EditStep?, bitmap: Bitmap?, z: Boolean) {
        val context = AppApplication.mContext
        val path = scene!!.currentItem.mPath
        // The blurred background is prepared on the calling thread from the current item's path
        // before SaveEvent is posted.
        ImageColorExtractor.prepareBlurredBackground(context, path)
        EventBus.getInstance().post(SaveEvent())
        ThreadSchedule.runOnMain(ExportTask(scene, this))
    }

    override fun onLoadFailed(item: ResourceDataItem) {
        // The base class handles the failure first, so collectors of downloadFlow get the item
        // after that handling.
        super.onLoadFailed(item)
        viewModelScope.launch {
            requestHolder.downloadFlow.emit(item)
        }
    }

    override fun onLoadSucceeded(item: ResourceDataItem) {
        // The base class runs first, then the item is emitted as in onLoadFailed.
        super.onLoadSucceeded(item)
        viewModelScope.launch {
            requestHolder.downloadFlow.emit(item)
        }
    }
}
