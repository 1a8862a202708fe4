/*
 * Writes a bitmap to filePath as a cold Flow of ResultData: START first, then exactly one ERROR
 * when the scene has no first layer, the bitmap is black or compression fails; otherwise a success
 * result and a COMPLETE result, both carrying the written path. PNG output rewrites the path with
 * FileNameUtils.toPngPath.
 */
package app.billing

import android.graphics.Bitmap
import android.graphics.ColorSpace
import androidx.appcompat.app.AppCompatActivity
import app.compressor.BitmapCompressor
import app.file.FileNameUtils
import app.editor2.EditorManager
import app.result.LoadState
import app.result.ResultData
import logging.Logger2
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun ImageSaveRepository.saveImageFlow(
    filePath: String, bitmap: Bitmap, activity: AppCompatActivity
): Flow<ResultData<String>> = flow {

    emit(ResultData(LoadState.START, null))

    // This check must stay first, since the later getFirstLayer()!! relies on it.
    if (EditorManager.getInstance(AppApplication.mContext).scene.getFirstLayer() == null) {
        emit(
            ResultData(
                requestStatus = LoadState.ERROR,
                data = null,
                error = Throwable("saveBitmap: editingGridItem is null")
            )
        )
        return@flow
    }

    if (memoryCache.isBlack(bitmap)) {
        emit(
            ResultData(
                requestStatus = LoadState.ERROR,
                data = null,
                error = Throwable("saveBitmap: bitmap is black")
            )
        )
        return@flow
    }

    val isSaveAsPng = memoryCache.isSaveAsPng(bitmap)
    var resultPath = filePath
    // An empty filePath is never rewritten, even for PNG.
    if (isSaveAsPng && filePath.isNotEmpty()) {
        resultPath = FileNameUtils.toPngPath(filePath)
    }

    val editingGridItem = EditorManager.getInstance(AppApplication.mContext).scene.getFirstLayer()!!
    // The first layer's textureSlot selects the color space looked up below; 0 skips the lookup.
    val textureSlot = editingGridItem.textureSlot
    Logger2.e(
        message = "Compressor path=$resultPath,isSaveAsPng=$isSaveAsPng",
    )
    val compressBitmap = BitmapCompressor(context = activity, png = isSaveAsPng).run {
        if (!isSaveAsPng) {
            if (textureSlot != 0) {
                // A non-zero slot indexes the ColorSpace.Named enum in declaration order.
                val colorSpace = ColorSpace.get(ColorSpace.Named.values()[textureSlot])
                if (colorSpace != null && colorSpace.isWideGamut) {
                    compress(resultPath, bitmap)
                } else {
                    compress(resultPath, bitmap)
                }
            } else {
                compress(destPath = resultPath, srcBitmap = bitmap)
            }
        } else {
            compress(destPath = resultPath, srcBitmap = bitmap)
        }
    }

    // The compressor's Boolean result is the only failure signal checked; false ends the flow with
    // an ERROR.
    if (!compressBitmap) {
        emit(
            ResultData(
                requestStatus = LoadState.ERROR,
                data = null,
                error = Throwable("saveBitmap: compressBitmap fail")
            )
        )
        return@flow
    }

    // Success and COMPLETE both carry resultPath, which may differ from filePath after the PNG
    // rewrite.
    emit(ResultData.ResultDataFactory.success(resultPath))

    emit(
        ResultData(
            requestStatus = LoadState.COMPLETE,
            data = resultPath,
        )
    )
}
