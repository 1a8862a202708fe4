/*
 * Turns an image file path into a cached editable copy and reports progress to a flow collector.
 * parse emits START, clears the editing cache, loads the image bounded by
 * FragmentNavigator.maxImageSize, and writes it to a new temp path. It then prepares a blurred
 * background from that file and emits success or ERROR, depending on whether ColorCacheHolder
 * holds bitmaps, before a final COMPLETE.
 */
package app.billing

import app.editor.ImageWriter
import app.fentarel.EditorCacheDirs
import app.background.ImageColorExtractor
import app.background.ColorCacheHolder
import app.navigation.FragmentNavigator
import android.graphics.Bitmap.CompressFormat
import app.image.FileUtils
import app.image.ImageUtils
import app.model2.ItemImageLoader
import app.result.LoadState
import app.result.ResultData
import com.alnolix.midaza.ui.activity.MainActivity
import kotlinx.coroutines.flow.FlowCollector

internal class PhotoParsingFlow(
    private val repository: EditingCacheCleaner,
    private val activity : android.content.Context,
    private val imagePath: String
) {

    suspend fun parse(collector: FlowCollector<ResultData<String?>>) {

        collector.emit(ResultData(requestStatus = LoadState.START, data = null))

        // This runs before the new temp path is created, so the clearing cannot remove this run's
        // own file.
        repository.clearEditingCache(activity)

        val imageSize = ImageUtils.getImageSize(activity, imagePath)
        // When the size can't be read, ERROR and then COMPLETE carrying the original path are
        // emitted, and no file is written.
        if (imageSize == null) {
            collector.emit(
                ResultData(
                    requestStatus = LoadState.ERROR,
                    data = null,
                    error = Throwable("Image size is null")
                )
            )
            collector.emit(ResultData(requestStatus = LoadState.COMPLETE, data = imagePath))
            return
        }

        val imageFileName = FileUtils.getFileName(imagePath)!!
        val imageFormat = CompressFormat.PNG
        // Only .png and .webp names count as transparent, case-insensitive; for example, photo.PNG
        // gives true and photo.jpg gives false.
        val isTransparent =
            imageFileName.endsWith(".png", true)
                    || imageFileName.endsWith(".webp", true)

        val editableBitmap = ItemImageLoader.loadItemImage(
            FragmentNavigator.maxImageSize,
            FragmentNavigator.maxImageSize,
            activity,
            imagePath,
            true
        ).bitmap

        val imageSaveFilePath =
            EditorCacheDirs.createEditingFilePath(
                activity,
                "temp",
                isTransparent
            )
        ImageWriter.getInstance(activity)
            .saveBitmap(editableBitmap, imageSaveFilePath, isTransparent)

        ImageColorExtractor.prepareBlurredBackground(activity, imageSaveFilePath!!)

        // The bitmap is recycled after saving, because the background step is given the written
        // file path rather than this bitmap.
        ImageUtils.recycleBitmap(editableBitmap)

        // Success is judged from shared state in the ColorCacheHolder singleton, not from a return
        // value of the steps above.
        if (ColorCacheHolder.getInstance().hasBitmaps()) {
            collector.emit(ResultData.ResultDataFactory.success(imageSaveFilePath))
        } else {
            collector.emit(
                ResultData(
                    requestStatus = LoadState.ERROR,
                    data = null,
                    error = Throwable("Image parsing failure")
                )
            )
        }

        // COMPLETE carries the new temp path even after an ERROR was emitted.
        collector.emit(ResultData(requestStatus = LoadState.COMPLETE, data = imageSaveFilePath))
    }
}
