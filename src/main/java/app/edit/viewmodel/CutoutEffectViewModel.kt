/*
 * Computes a portrait mask for the editor's current image and attaches a background resource to
 * that image's cutout state. It also forwards resource download callbacks to flows and handles
 * export. processMask loads the image and runs matting on the IO dispatcher, then switches to Main
 * to store the mask. If the cutout has no background yet, it applies the first cached background
 * item through applyBackgroundItem. In init the view model registers itself as the history
 * manager's callback and gives the controller a back-reference to itself; onCleared undoes the
 * registration.
 */
package app.edit.viewmodel

import app.actions.HistoryResettable
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import androidx.core.util.Consumer
import androidx.lifecycle.viewModelScope
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.google.android.play.core.integrity.EditStepTypes
import app.editor4.CutoutEffectController
import app.matting.PortraitMattingProcessor
import app.history.ProxyHistoryManager
import app.events.EventBus
import app.events.model.ResetEvent
import app.events.model.SaveEvent
import app.loader.CutoutEffectCache
import app.background.ImageColorExtractor
import app.executor.ThreadSchedule
import app.image.ImageUtils
import app.locale.LocaleUtils
import app.model2.ItemImageLoader
import app.model2.Scene
import app.resource.RemoteResourceItem
import app.edit.ImageEditState
import app.callback.RenderCallback
import app.download.DownloadEventHolder
import app.navigation.FragmentNavigator
import app.data2.EditStep
import ratio.ImageRatioUtils
import doodle.DoodleTouchHandler
import app.makeup.state.UnlockStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import midaza.bodyeditor.faceapp.R
import java.io.File

class CutoutEffectViewModel : BaseEditViewModel(),
    Consumer<Boolean>, HistoryResettable {

    /**
     * Failed, loading and succeeded callbacks all emit to downloadFlow, and only progress goes to
     * progressFlow, so collectors must read the item's own fields to tell the states apart.
     */
    val downloadState = DownloadEventHolder()

    val processor = CutoutEffectController()
    val maskEngine = PortraitMattingProcessor.getInstance()
    val cutoutEffectManager = ProxyHistoryManager.instanceProvider.getInstance()

    /**
     * The controller's back-reference and the manager's callback are set here, so both exist
     * before any method of this view model runs.
     */
    init {
        processor.viewModel = this
        cutoutEffectManager.callback = this
    }

    override fun onCleared() {
        // The identity check leaves the callback alone if another instance has registered since.
        if (cutoutEffectManager.callback === this) cutoutEffectManager.callback = null
        super.onCleared()
    }

    override fun onLoadFailed(item: ResourceDataItem) {
        super.onLoadFailed(item)
        viewModelScope.launch {
            downloadState.downloadFlow.emit(item)
        }
    }

    override fun onLoadProgress(item: ResourceDataItem) {
        viewModelScope.launch {
            downloadState.progressFlow.emit(item)
        }
    }

    override fun markLoading(item: ResourceDataItem) {
        // The loading flag is set before the coroutine emits, so collectors already see the item
        // as loading.
        item.mIsLoading = true
        viewModelScope.launch {
            downloadState.downloadFlow.emit(item)
        }
    }

    override fun onLoadSucceeded(item: ResourceDataItem) {
        super.onLoadSucceeded(item)
        viewModelScope.launch {
            downloadState.downloadFlow.emit(item)
        }
    }

    /**
     * When there is no image item, the fallback is a fresh ImageEditState that nothing else holds,
     * so changes made to it are not kept.
     */
    fun getCutoutProperty(): ImageEditState {
        ContainerHelper.getContainerItem()
        return if (ContainerHelper.getContainerItem().getImageItem() != null) {
            ContainerHelper.getContainerItem().getImageItem()!!.mCutoutProperty
        } else {
            ImageEditState()
        }
    }

    /**
     * When activeType is 2, the default UnlockStyle is returned; otherwise localized labels, an
     * 8dp dimension and white are used. The gradient and border arrays each repeat one colour, so
     * both draw as a single flat colour.
     */
    fun createBackgroundStyle(cutoutBackgroundItem: RemoteResourceItem): UnlockStyle = run {
        if (cutoutBackgroundItem.activeType == 2) {
            UnlockStyle()
        } else {
            val gradientColors = intArrayOf(
                Color.parseColor("#A6CA54"),
                Color.parseColor("#A6CA54")
            )
            val borderColors = intArrayOf(
                Color.parseColor("#66FFFFFF"),
                Color.parseColor("#66FFFFFF")
            )
            UnlockStyle(
                LocaleUtils.getStringById(R.string.unlock),
                LocaleUtils.getStringById(R.string.free_lock),
                AppApplication.mContext.getResources().getDimension(R.dimen.dp_8),
                Color.parseColor("#FFFFFF"),
                gradientColors,
                borderColors
            )
        }
    }

    /**
     * actionCall always receives true first. If the matting model is not loaded, onRefreshView
     * gets false at once. If no image item exists, neither callback is called again.
     */
    fun processMask(actionCall: Consumer<Boolean>?, onRefreshView: Consumer<Boolean>?) {
        actionCall?.accept(true)
        if (!maskEngine.isLoaded()) {
            onRefreshView?.accept(false)
        } else {
            val context = AppApplication.mContext
            CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
            val containerContext = AppApplication.mContext
            val containerItem = CheckUtils.requireEditorManager(containerContext, "mContext", containerContext, "getInstance(...)").containerItem
            if (containerItem.getImageItem() != null) {
                // Launched in viewModelScope, so the work is cancelled when the view model is
                // cleared.
                viewModelScope.launch {
                    // Load the source image and compute its mask off the main thread
                    withContext(Dispatchers.IO) {
                        val loadContext = AppApplication.mContext
                        // The image item is looked up again inside the IO block; if it is null
                        // here, no bitmap is loaded and the flow ends with onRefreshView(false).
                        val imageItem = CheckUtils.requireEditorManager(loadContext, "mContext", loadContext, "getInstance(...)").containerItem.getImageItem()
                        val loadBitmap = if (imageItem != null) {
                            // The source is loaded within FragmentNavigator.maxSize on both sides before
                            // matting.
                            ItemImageLoader.loadItemImage(
                                FragmentNavigator.maxSize, FragmentNavigator.maxSize,
                                AppApplication.mContext, imageItem.mPath, true
                            ).bitmap
                        } else null
                        // Matting runs only on a valid bitmap; a null or invalid load leaves
                        // maskBitmap null.
                        val maskBitmap = if (ImageUtils.isValid(loadBitmap)) {
                            maskEngine.matteSafely(loadBitmap!!)
                        } else null
                        // The cutout state and the callbacks are only touched after switching back
                        // to Main.
                        withContext(Dispatchers.Main) {
                            if (ImageUtils.isValid(maskBitmap)) {
                                val itemProperty = getCutoutProperty()
                                // With an empty text, the first cached background is applied; with
                                // an empty cache, null is passed and applyBackgroundItem does
                                // nothing. In this branch the preview comes from
                                // maskEngine.mattingMask, not from maskBitmap.
                                if (itemProperty.text.isEmpty()) {
                                    applyBackgroundItem(
                                        CutoutEffectCache.holder.getInstance().items.run {
                                            if (isNotEmpty()) {
                                                this[0]
                                            } else {
                                                null
                                            }
                                        }
                                    )
                                } else {
                                    itemProperty.preview = maskBitmap
                                    setBusy(true)
                                }
                                // true is reported whenever the mask was valid, even if no
                                // background could be applied.
                                onRefreshView?.accept(true)
                            } else {
                                onRefreshView?.accept(false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless both an image item and a background item are present.
     */
    fun applyBackgroundItem(backgroundItem: RemoteResourceItem?) {
        val context = AppApplication.mContext
        val containerItem = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        if (containerItem.getImageItem() != null && backgroundItem != null) {
            val itemProperty = getCutoutProperty()
            val backgroundProperty = itemProperty.text
            // A valid existing preview is kept; the engine's last mask only fills in an invalid
            // one.
            if (!ImageUtils.isValid(itemProperty.preview) &&
                ImageUtils.isValid(maskEngine.mattingMask)
            ) {
                itemProperty.preview = maskEngine.mattingMask
            }
            backgroundProperty.setText(backgroundItem.resolveLocalPath(AppApplication.mContext))
            val unzipContext = AppApplication.mContext
            // An empty url gives "". A non-remote source uses the url itself. A remote zip gives
            // the unzip directory plus separator plus front.png, and any other remote source gives
            // "".
            backgroundProperty.setFontName(
                if (TextUtils.isEmpty(backgroundItem.url)) ""
                else {
                    if (!backgroundItem.isRemoteSource()) {
                        backgroundItem.url
                    } else if (backgroundItem.isZipFile()) {
                        "${backgroundItem.getUnZipDir(unzipContext)}${File.separator}front.png"
                    } else ""
                }
            )
            backgroundProperty.setAlignment(backgroundItem.blendType)
            // The colour index is 1 for remote sources and 0 for local ones.
            backgroundProperty.setColorIndex(if (backgroundItem.isRemoteSource()) 1 else 0)
            val ratioContext = AppApplication.mContext
            // The non-null assertion relies on the image item check at the top of this method.
            val ratio = CheckUtils.requireEditorManager(ratioContext, "mContext", ratioContext, "getInstance(...)")
                .containerItem.getImageItem()!!.getRatio()
            backgroundProperty.setSize(
                ratio,
                ImageRatioUtils.getImageRatio(
                    AppApplication.mContext,
                    2,
                    backgroundProperty.getText()
                )
            )
            setBusy(true)
        }
    }

    /**
     * Only a DoodleTouchHandler receives the mask; when the manager has no controller, null is
     * passed.
     */
    override fun resetHistory() {
        val touchHandler = GLTouchManager.getInstance().touchData
        if (touchHandler is DoodleTouchHandler) {
            touchHandler.setMaskState(cutoutEffectManager.controller?.mask)
        }
    }

    /**
     * true posts a ResetEvent before setBusy; false only calls setBusy.
     */
    override fun accept(value: Boolean) {
        if (value) {
            EventBus.getInstance().post(ResetEvent(EditStepTypes.p))
        }
        setBusy(true)
    }

    override fun exportBitmap(
        model: Scene,
        step: EditStep?,
        bitmap: Bitmap?,
        addOverlay: Boolean
    ) {
        // Throws if the model has no image item. The blurred background is prepared and SaveEvent
        // posted before ExportTask is queued on the main thread.
        ImageColorExtractor.prepareBlurredBackground(AppApplication.mContext, model.getImageItem()!!.mPath)
        EventBus.getInstance().post(SaveEvent())
        ThreadSchedule.runOnMain(ExportTask(model, this))
    }
}
