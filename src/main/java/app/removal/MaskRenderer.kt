package app.removal

import android.graphics.Bitmap
import android.text.TextUtils
import app.callback.ItemCallback
import app.edit.MaskProperty
import app.history.RemoveHistoryManager
import app.image.FileUtils
import app.image.ImageUtils
import app.model2.ItemImageLoader
import app.model2.TextureLayer
import app.navigation.FragmentNavigator
import app.ui.edit.AIRemoveFragment
import app.util.Pair2
import com.applovin.impl.sdk.CheckUtils
import com.jalralin.process.photographics.filter.remove.MaskData
import com.alnolix.midaza.AppApplication
import eliminate.ImageEliminateReleaser

/**
 * Prepares the source bitmap and the removal mask of the selected item and hands them
 * either to the local handler ([LocalRemoveHandler]) or to the cloud handler
 * ([CloudRemoveHandler]).
 */
class MaskRenderer {

    @JvmField
    var isDirect: Boolean = false

    // Selects the cloud handler in render() and isProcessing().
    @JvmField
    var cloudEnabled: Boolean = false

    var counter = 0

    val plainRenderer = LocalRemoveHandler()
    @JvmField
    val cloudRenderer = CloudRemoveHandler()

    lateinit var _gridImageItem: TextureLayer
    lateinit var _removeProperty: MaskProperty

    // A reward must be earned before a remove result is taken.
    var needReward = false
    // Auto (detected objects) removal rather than the manual brush.
    var isAutoMode = false
    // Kept equal to the remove property's removeMode (0 or 1).
    var removeMode = 0
    // Detection results are in, so a new detection is not needed.
    var loaded = false
    // The last remove result (path, bitmap); null when none.
    var lastResult: Pair<String, Bitmap>? = null

    /** Mask of one mode: the mask waiting to be used and whether it is in use. */
    open class MaskState {
        var pending: Bitmap? = null
        var active = false
    }

    /** Manually painted mask. */
    val manualMask = MaskState()

    /** Detected-objects mask: detection runs as the cloud handler's detect task. */
    inner class AutoMask : MaskState() {
        lateinit var removeProperty: MaskProperty
        var view: AIRemoveFragment? = null

        fun detect(source: Bitmap?, path: String?, suffix: String?) {
            active = true
            cloudRenderer.removeProperty = removeProperty
            cloudRenderer.requestInpaint(source, path, suffix)
        }
    }

    val autoMask = AutoMask()

    /** Runs [render] with the page as receiver of the result. */
    fun performRemove(
        view: AIRemoveFragment?,
        direct: Boolean,
        mode: AiRemoveMode,
        erase: Boolean,
        showOriginal: Boolean,
        masks: List<MaskData>?,
    ) {
        val listener = object : ItemCallback {
            override fun onItemAdded(item: Pair2<*, *>?, success: Boolean) {}

            override fun onCleared() {}

            override fun onItemRemoved(item: Pair2<*, *>?, success: Boolean) {
                val path = item?.first as? String
                val bitmap = item?.second as? Bitmap
                if (success && path != null && bitmap != null) {
                    lastResult = path to bitmap
                    view?.onRemoveResult(path to bitmap, cloudEnabled)
                } else {
                    view?.setBusy(false)
                }
            }
        }
        render(listener, direct, mode, erase, showOriginal, masks)
    }

    // Source path preferred by loadPathAndBitmap() when not empty.
    var cachedPath: String? = ""

    fun render(
        listener: ItemCallback,
        direct: Boolean,
        mode: AiRemoveMode,
        erase: Boolean,
        showOriginal: Boolean,
        masks: List<MaskData>?,
    ) {
        val c = AppApplication.mContext
        val photoItem = CheckUtils.requireEditorManager(c, "mContext", c, "getInstance(...)").container.getFirstLayer() ?: return

        try {
            isDirect = direct
            _gridImageItem = photoItem
            _removeProperty = photoItem.chromaKey

            val composite = composeBitmap(photoItem, showOriginal)
            // The raster mask is taken only when erasing. Without it the local path below does
            // nothing.
            val rasterizedMask = when {
                erase -> ImageEliminateReleaser.getInstance(c).getMaskBitmap()
                else -> null
            }

            if (cloudEnabled) {
                val handler = cloudRenderer
                handler.removeProperty = _removeProperty
                handler.listener = listener
                val mask = createMaskBitmap(masks, composite)
                cloudRenderer.requestCloudRemove(
                    composite,
                    mask,
                    rasterizedMask,
                    FileUtils.getCorrectFileExtension(_gridImageItem.assetPath, ".jpg"),
                    mode,
                )
                // Returning here keeps the cloud request from also starting a local removal.
                return
            }

            if (ImageUtils.isValid(rasterizedMask)) {
                setupRenderer(listener)
                plainRenderer.processRemoval(composite, rasterizedMask!!)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun createMaskBitmap(masks: List<MaskData>?, src: Bitmap): Bitmap? {
        val list = masks ?: _removeProperty.maskDataList
        // A non-positive layer size falls back to the source bitmap's size.
        val width = _gridImageItem.width.takeIf { it > 0 } ?: src.width
        val height = _gridImageItem.height.takeIf { it > 0 } ?: src.height
        return try {
            val buffer = MaskBuffer.fromMasks(list!!, width, height, width, height)!!
            Bitmap.createBitmap(buffer.maskPixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: Throwable) {
            e.printStackTrace()
            // A null mask list from both sources also lands here through the !!, so the property's
            // preview bitmap is returned.
            _removeProperty.previewBitmap
        }
    }

    /**
     * Resolves the source path: [cachedPath] when set, else the path of the current
     * history item's layer, else the grid item's own path. The image is then loaded
     * at display size.
     */
    fun loadPathAndBitmap(): Pair<String, Bitmap> {
        // An empty cachedPath falls through to the history item. A null or empty result from that
        // then falls back to the grid item.
        var srcPath: String? = cachedPath.takeUnless { it.isNullOrEmpty() }
            ?: RemoveHistoryManager.INSTANCE_HOLDER.getInstance().getCurrentGraphicsStep()?.containerItem?.imageItem?.assetPath
        if (srcPath.isNullOrEmpty()) srcPath = _gridImageItem.assetPath
        val size: Int = FragmentNavigator.maxImageSize
        val srcBitmap = ItemImageLoader.loadItemImage(size, size, AppApplication.mContext, srcPath!!, true).bitmap
        return Pair(srcPath, srcBitmap)
    }

    fun setupRenderer(listener: ItemCallback) {
        // sourceName is filled from the layer path only when empty, and it is written back to the
        // shared property.
        if (TextUtils.isEmpty(_removeProperty.sourceName)) {
            _removeProperty.sourceName = _gridImageItem.assetPath
        }
        val h = plainRenderer
        h.removeProperty = _removeProperty
        // An existing resultPath is kept. sourceName only fills it when empty.
        if (TextUtils.isEmpty(h.resultPath)) {
            h.resultPath = _removeProperty.sourceName
        }
        h.listener = listener
    }

    // True while the handler of the current mode runs a removal.
    fun isProcessing(): Boolean = if (cloudEnabled) {
            cloudRenderer.busy
        } else {
            plainRenderer.busy
        }

    companion object {

        /**
         * Loads the layer's image. When [showOriginal] is set and the layer's remove property
         * has a valid mask bitmap and a source path, the image is blended with that source;
         * otherwise the plain image is returned.
         */
        @JvmStatic
        fun composeBitmap(layer: TextureLayer, showOriginal: Boolean): Bitmap {
            val c = AppApplication.mContext
            val layerAssetPath = layer.assetPath
            val s: Int = FragmentNavigator.maxImageSize
            val source: Bitmap = ItemImageLoader.loadItemImage(s, s, c, layerAssetPath, true).bitmap
            val chromaKey = layer.chromaKey
            var maskBitmap: Bitmap? = chromaKey.maskBitmap
            var sourceName: String? = chromaKey.sourceName
            if (showOriginal && ImageUtils.isValid(maskBitmap) && !TextUtils.isEmpty(sourceName)) {
                var scaledMask: Bitmap? = null
                var backdrop: Bitmap? = null
                var composite: Bitmap? = null
                try {
                    // Mask scaled to the size of the loaded image.
                    scaledMask = chromaKey.getScaledMask(source)

                    val backdropPath: String = sourceName!!
                    // The backdrop is loaded at the source's exact size, so the blend lines up
                    // pixel for pixel.
                    backdrop = ItemImageLoader.loadItemImage(source.width, source.height, c, backdropPath, true).bitmap
                    if (ImageUtils.isValid(scaledMask) && ImageUtils.isValid(backdrop)) {
                        composite = ImageEliminateReleaser.getInstance(c).blend(source, scaledMask, backdrop!!)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                } finally {
                    // maskBitmap belongs to the layer's remove property, and getScaledMask may
                    // return that same object. Only a separate scaled copy is recycled here.
                    if (scaledMask !== maskBitmap) {
                        ImageUtils.recycleBitmap(scaledMask)
                    }
                    ImageUtils.recycleBitmap(backdrop)
                }
                // The loaded source is recycled only when a blend replaces it. On any failure the
                // plain source is returned.
                if (ImageUtils.isValid(composite)) {
                    ImageUtils.recycleBitmap(source)
                    return composite!!
                }
            }
            return source
        }
    }
}
