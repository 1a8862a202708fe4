/*
 * Keeps a makeup mask texture in step with a source bitmap. Each valid bitmap is mapped into the
 * current photo item's coordinates, the part under cropRect is copied into a reusable crop buffer,
 * and that buffer is sent on through updatePropertyMask. drawFrame and updateSource share this
 * path and differ only in how they refresh and whether maskListener is told. The paint, crop
 * bitmap and crop canvas are created lazily and reused. clearSource drops the source and canvas
 * and queues a mask-cache reset. cropRect is lateinit and must be set before a valid bitmap
 * arrives while an item is current.
 */
package app.editor4

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import app.edit.viewmodel.MakeupViewModel2
import app.edit.viewmodel.TextureUpdateTask
import app.editor.EventLogger
import app.events.EventBus
import app.image.ImageUtils
import app.model.ProcessFaceInfo
import doodle.BrushMode
import graphics.item.PhotoItem
import logging.Logger2

class MakeupController : BaseEditController() {
    var paint: Paint? = null
    /**
     * This rect is in the current item's coordinates and is divided by the item-to-bitmap ratio to
     * get bitmap pixels.
     */
    lateinit var cropRect: RectF
    /**
     * Reused between frames and replaced when the crop size changes. The same object is passed to
     * updatePropertyMask.
     */
    var cropBitmap: Bitmap? = null
    var cropCanvas: Canvas? = null
    var sourceBitmap: Bitmap? = null
    var maskListener: MakeupViewModel2? = null
    override fun drawFrame(
        bitmap: Bitmap?,
        doodleMode: BrushMode,
        active: Boolean,
        addToHistory: Boolean
    ) {
        if (ImageUtils.isValid(bitmap)) {
            this.sourceBitmap = bitmap
            Logger2.log(3, "MakeupController", "_canvas_bitmap  " + bitmap)
            val rect = Rect()
            val currentItem: PhotoItem? = getCurrentItem()
            if (currentItem != null) {
                // rateX is item width over bitmap width, and the same factor is applied to y.
                // Example: item width 1080 and bitmap width 540 give 2.0, so a cropRect left of
                // 200 maps to pixel 100.
                val rateX: Float = (currentItem.width.toFloat() / bitmap!!.width)
                rect.set(
                    (this.cropRect.left / rateX).toInt(),
                    (this.cropRect.top / rateX).toInt(),
                    (this.cropRect.right / rateX).toInt(),
                    (this.cropRect.bottom / rateX).toInt()
                )
            }
            // With no current item the rect stays empty, so cropping and the mask update are
            // skipped, but maskListener is still told.
            if (!rect.isEmpty) {
                drawCropped(bitmap!!, rect)
                updatePropertyMask(this.cropBitmap!!, true)
            }

            if (this.maskListener != null) {
                // The listener receives only the addToHistory flag, not a bitmap.
                this.maskListener!!.accept(addToHistory)
            }
        }
    }

    fun drawCropped(sourceBitmap: Bitmap, cropRect: Rect) {
        val sourceWidth: Int = sourceBitmap.width
        val sourceHeight: Int = sourceBitmap.height
        val regionWidth: Int = cropRect.width()
        val regionHeight: Int = cropRect.height()
        Logger2.print("MakeupController", "generalBitmap sourceBitmap:" + sourceWidth + "x" + sourceHeight + " cropRect:" + regionWidth + "x" + regionHeight)
        // SRC mode replaces the buffer pixels, alpha included, so the previous frame never shows
        // through transparent parts of the source.
        if (this.paint == null) {
            this.paint = Paint()
            paint!!.setAntiAlias(true)
            paint!!.setFilterBitmap(true)
            paint!!.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC))
        }
        // Covers first use and the state after clearSource has nulled the canvas, and allocates a
        // buffer the size of the region.
        if (!ImageUtils.isValid(
                this.cropBitmap
            ) || this.cropCanvas == null
        ) {
            this.cropBitmap =
                Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888)
            this.cropCanvas = Canvas(this.cropBitmap!!)
        }
        if (ImageUtils.isValid(this.cropBitmap)) {
            // Recreate the crop buffer when its size no longer matches the crop region.
            if (!(this.cropBitmap!!.width == cropRect.width() && this.cropBitmap!!.height == cropRect.height())) {
                if (this.cropBitmap != null) {
                    this.cropBitmap!!.recycle()
                }
                this.cropCanvas = null
                this.cropBitmap = Bitmap.createBitmap(
                    cropRect.width(),
                    cropRect.height(),
                    Bitmap.Config.ARGB_8888
                )
                this.cropCanvas = Canvas(this.cropBitmap!!)
            }
        }
        if (cropCanvas != null) {
            // The buffer matches the region size, so this draws the region 1:1 into the whole
            // buffer.
            cropCanvas!!.drawBitmap(
                sourceBitmap, cropRect, Rect(0, 0, cropRect.width(), cropRect.height()), paint
            )
        }
    }

    fun clearSource() {
        // sourceBitmap is the caller's bitmap stored by drawFrame or updateSource, so recycling it
        // here frees it for that caller too.
        if (sourceBitmap != null) {
            sourceBitmap!!.recycle()
        }
        sourceBitmap = null
        cropCanvas = null
        ImageUtils.recycleBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // Once the source and canvas are dropped, the container's mirror flag is cleared and a
        // ResetMaskCacheTask is queued, so the next drawCropped reallocates its canvas.
        getContainerItem4().mirror = false
        val task = ResetMaskCacheTask()
        undoCallback.invoke(task)
    }

    /**
     * Follows the same crop path as drawFrame but never tells maskListener, and inActivity decides
     * whether updatePropertyMask posts a refresh.
     */
    fun updateSource(bitmap: Bitmap?, inActivity: Boolean) {
        if (ImageUtils.isValid(bitmap)) {
            this.sourceBitmap = bitmap
            val rect = Rect()
            val currentItem: PhotoItem? = getCurrentItem()
            if (currentItem != null) {
                val rateX: Float = (currentItem.width.toFloat() / bitmap!!.width)
                rect.set(
                    (cropRect.left / rateX).toInt(),
                    (cropRect.top / rateX).toInt(),
                    (cropRect.right / rateX).toInt(),
                    (cropRect.bottom / rateX).toInt()
                )
            }
            if (!rect.isEmpty) {
                drawCropped(bitmap!!, rect)
                updatePropertyMask(this.cropBitmap!!, inActivity)
            }
            return
        }
        // A null or invalid bitmap is replaced by a fresh 1x1 bitmap, so the mask update still
        // runs with a valid image.
        updatePropertyMask(
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
            inActivity
        )
    }

    fun updateFaceInfo(processFaceInfo: ProcessFaceInfo) {
        // The face info goes into a queued TaskDispatcher of kind 0 rather than a field, so the
        // controller keeps no face state of its own.
        val task = TaskDispatcher(0, this, processFaceInfo)
        undoCallback.invoke(task)
        EventLogger.refresh(true, EventBus.getInstance())
    }

    fun updatePropertyMask(bitmap: Bitmap?, inActivity: Boolean) {
        // Every call queues a TextureUpdateTask, and only the refresh is skipped when inActivity
        // is false.
        val task = TextureUpdateTask(this, bitmap)
        undoCallback.invoke(task)
        if (inActivity) {
            Logger2.print("MakeupController", " updatePropertyMask " + bitmap)
            EventLogger.refresh(true, EventBus.getInstance())
        }
    }
}
