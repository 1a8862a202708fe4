/*
 * Loads the first layer of the editor's container scene at preview size and converts it through
 * ImageUtils.convertToSafeConfig. It runs face detection on the converted bitmap when that bitmap
 * is valid, then hands both bitmaps to recycleBitmap. Results go into the two refs shared with the
 * caller instead of being returned.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.navigation.FragmentNavigator
import app.model2.ItemImageLoader
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ImageUtils
import com.alnolix.midaza.AppApplication
import kotlin.jvm.internal.Ref

class TextureCaptureTask(
    private val sourceBitmapRef: Ref.ObjectRef<Bitmap?>,
    private val inpaintBitmapRef: Ref.ObjectRef<Bitmap?>
) : () -> Unit {

    override fun invoke() {
        val context = AppApplication.appContext
        // Container item of the shared instance for the application context
        val scene = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        val first = scene.firstLayer
        val layerName = first.assetPath

        val contextForLoad = AppApplication.appContext
        sourceBitmapRef.element = ItemImageLoader.loadItemImage(
            FragmentNavigator.previewSize,
            FragmentNavigator.previewSize,
            contextForLoad,
            layerName,
            true
        ).bitmap

        inpaintBitmapRef.element = ImageUtils.convertToSafeConfig(sourceBitmapRef.element)

        // Detection is skipped when isValid rejects the converted bitmap.
        if (ImageUtils.isValid(inpaintBitmapRef.element)) {
            FaceDetectProcessorWrapper.getInstance().detectFaces(inpaintBitmapRef.element!!)
        }

        // Both bitmaps go to recycleBitmap whether or not detection ran, and the refs keep
        // pointing at them afterwards.
        ImageUtils.recycleBitmap(sourceBitmapRef.element)
        ImageUtils.recycleBitmap(inpaintBitmapRef.element)
    }
}
