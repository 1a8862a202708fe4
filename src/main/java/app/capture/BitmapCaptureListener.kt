/*
 * Writes a captured bitmap to a uniquely named file in the hair cache directory and reports the
 * outcome to the fragment's layer selection callback. When the write succeeds, it first stores the
 * written path in the shared OriginalBitmapSource, so later loads of the original image read this
 * file.
 */
package app.capture

import android.graphics.Bitmap
import app.callback.LayerSelectionListener
import app.editor.ImageWriter
import app.fentarel.EditorCacheDirs
import app.image.ImageUtils
import app.ui.edit.HairFragment
import com.alnolix.midaza.AppApplication
import java.io.File
import app.bitmap.BitmapAnalyzer
import app.callback.LayerSelectionListener.Companion.selectLayerWithDefaults

/**
 * 图片结果监听器
 */
class BitmapCaptureListener(
    hairFragment: HairFragment?,
    val sourceHolder: OriginalBitmapSource
) : app.capture2.BitmapCaptureListener {

    /**
     * The fragment is kept only as a LayerSelectionListener, and a null fragment means every
     * outcome, success or failure, goes unreported.
     */
    val layerListener: LayerSelectionListener? = hairFragment

    override fun onCaptureBitmap(bitmap: Bitmap) {
        if (!ImageUtils.isValid(bitmap)) {
            layerListener?.selectLayerWithDefaults(false, null)
            return
        }

        // 生成唯一文件名
        val path = EditorCacheDirs.getHairDirPath(AppApplication.appContext) +
                File.separator + System.nanoTime()

        // 检查是否包含 Alpha 通道
        val hasAlpha = BitmapAnalyzer().isSaveAsPng(bitmap)

        // 尝试写入文件
        val writeSuccess = ImageWriter.getInstance(AppApplication.appContext)
            .saveBitmap(bitmap, path, hasAlpha)

        // originalPath changes only when the write succeeds, so a failed save leaves any earlier
        // path in place.
        if (writeSuccess) {
            val result = Pair(path, bitmap)
                .also {
                    // 记录写入后的路径
                    sourceHolder.originalPath = path
                }
            layerListener?.selectLayerWithDefaults(true, result)
        } else {
            layerListener?.selectLayerWithDefaults(false)
        }
    }

}
