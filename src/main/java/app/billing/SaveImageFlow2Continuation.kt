/*
 * Variant of the save flow that takes any Context: it emits START, then either one ERROR and
 * stops, or a success result followed by COMPLETE, both carrying the final path.
 */
package app.billing

import android.content.Context
import android.graphics.Bitmap
import app.file.FileNameUtils
import app.editor2.EditorManager
import app.result.LoadState
import app.result.ResultData
import app.compressor.BitmapCompressor
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun ImageSaveRepository.saveImageFlow2(
    filePath: String,
    bitmap: Bitmap,
    activity: Context,
): Flow<ResultData<String>> = flow {
    emit(ResultData(LoadState.START, null))

    // Saving is refused when the editor scene has no first layer.
    if (EditorManager.getInstance(AppApplication.mContext).scene.getFirstLayer() == null) {
        emit(ResultData(LoadState.ERROR, null, error = Throwable("saveBitmap: editingGridItem is null")))
        return@flow
    }

    // An all-black bitmap is reported as an error rather than written.
    if (memoryCache.isBlack(bitmap)) {
        emit(ResultData(LoadState.ERROR, null, error = Throwable("saveBitmap: bitmap is black")))
        return@flow
    }

    val isSaveAsPng = memoryCache.isSaveAsPng(bitmap)
    var resultPath = filePath
    // The path is switched to PNG only when one was given; an empty path stays empty.
    if (isSaveAsPng && filePath.isNotEmpty()) {
        resultPath = FileNameUtils.toPngPath(filePath)
    }

    val compressBitmap = BitmapCompressor(activity, isSaveAsPng).compress(resultPath, bitmap)
    if ((!compressBitmap)) {
        emit(ResultData(LoadState.ERROR, null, error = Throwable("saveBitmap: compressBitmap fail")))
        return@flow
    }

    emit(ResultData.ResultDataFactory.success(resultPath))
    emit(ResultData(LoadState.COMPLETE, resultPath))
}
