/*
 * Does the same cache-and-background preparation as PhotoParsingFlow, but starts from a raw
 * resource named by a file name. That resource is decoded at full size with BitmapFactory. parse
 * emits START, clears the cache, writes a temp copy and prepares the blurred background. It then
 * reports success or ERROR from ColorCacheHolder's state before a final COMPLETE.
 */
package app.billing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.editor.ImageWriter
import app.fentarel.EditorCacheDirs
import app.background.ImageColorExtractor
import app.background.ColorCacheHolder
import android.graphics.Bitmap.CompressFormat
import app.image.ImageUtils
import app.result.LoadState
import app.result.ResultData
import kotlinx.coroutines.flow.FlowCollector

internal class RawParsingFlow(
    private val repository: EditingCacheCleaner,
    private val context : Context,
    private val resourceName: String
) {

    suspend fun parse(collector: FlowCollector<ResultData<String?>>) {

        collector.emit(ResultData(requestStatus = LoadState.START, data = null))

        repository.clearEditingCache(context)

        val imageFormat = CompressFormat.PNG
        // Transparency follows the resource name's extension, case-insensitive, so "bg.WEBP"
        // counts as transparent.
        val isTransparent =
            resourceName.endsWith(".png", true)
                    || resourceName.endsWith(".webp", true)

        val resources = context.resources
        // The extension is dropped before the lookup, so "bg.webp" is searched as raw/bg;
        // getIdentifier returns 0 when no such resource exists.
        val resourceId =
            resources.getIdentifier(resourceName.substringBeforeLast('.'), "raw", context.packageName)

        // Unlike the photo flow, there is no size check or downscaling before decoding.
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, resourceId)

        val imageSaveFilePath =
            EditorCacheDirs.createEditingFilePath(
                context,
                "temp",
                isTransparent
            )
        ImageWriter.getInstance(context)
            .saveBitmap(bitmap, imageSaveFilePath, isTransparent)

        ImageColorExtractor.prepareBlurredBackground(context, imageSaveFilePath!!)

        ImageUtils.recycleBitmap(bitmap)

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

        // The final COMPLETE carries the temp path whether success or ERROR was emitted.
        collector.emit(ResultData(requestStatus = LoadState.COMPLETE, data = imageSaveFilePath))
    }
}
