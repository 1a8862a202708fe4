/*
 * Runs one of two jobs when invoked as a no-argument function, chosen by kind. Kind 0 treats owner
 * and payload as bitmap references. It decodes the first layer's image, converts it to ARGB_8888,
 * runs face detection on the converted copy and then recycles both bitmaps. Any other kind treats
 * owner as an EmptyController and payload as a name, and writes that name into the current item's
 * eyebrow property.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.util.Log
import app.editor4.EmptyController
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ImageUtils
import app.model2.ItemImageLoader
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ContainerHelper
import app.navigation.FragmentNavigator
import java.io.Serializable
import kotlin.jvm.internal.Ref

class EditTask(private val owner: Any?, private val payload: Serializable?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // These casts sit outside the try, so an owner or payload of the wrong type throws
                // instead of being logged.
                val indexCap = owner as Ref.ObjectRef<Bitmap?>
                val cropBitmap = payload as Ref.ObjectRef<Bitmap?>
                // Both locals are declared before the try so the catch can recycle whatever was
                // created before a failure.
                var loadedBitmap: Bitmap? = null
                var convertedBitmap: Bitmap? = null
                try {
                    // With no first layer the task returns at once and leaves both references as
                    // they were.
                    val item = ContainerHelper.getContainerItem2().getFirstLayer() ?: return
                    val assetPath = item.assetPath
                    val ctx = AppApplication.appContext
                    val targetWidth = FragmentNavigator.imageSize
                    // The same size is passed as both width and height.
                    val decodedBitmap = ItemImageLoader.loadItemImage(targetWidth, targetWidth, ctx, assetPath, true).bitmap
                    loadedBitmap = decodedBitmap
                    indexCap.element = decodedBitmap
                    cropBitmap.element = ImageUtils.convertToArgb8888(decodedBitmap)
                    val currentCrop = cropBitmap.element
                    convertedBitmap = currentCrop
                    if (ImageUtils.isValid(currentCrop)) {
                        FaceDetectProcessorWrapper.getInstance().detectFaces(cropBitmap.element!!)
                    }
                    // Both bitmaps are recycled after detection, and the references still point at
                    // them.
                    ImageUtils.recycleBitmap(indexCap.element)
                    ImageUtils.recycleBitmap(cropBitmap.element)
                } catch (t: Throwable) {
                    Log.w("EditTask", "Face detection task failed", t)
                    ImageUtils.recycleBitmap(loadedBitmap)
                    ImageUtils.recycleBitmap(convertedBitmap)
                }
            }
            else -> {
                val controller = owner as EmptyController
                val filterName = payload as String
                val currentItem = controller.getCurrentItem()
                // Nothing changes unless the current item and its mirror both exist. When they do,
                // the one name goes into both the item and the effect resource.
                if (currentItem != null && currentItem.mirror != null) {
                    val newProvider = currentItem.mirror!!.filterChain.mEyebrowProperty
                    newProvider.mItemResource = filterName
                    newProvider.mEffectResource = filterName
                }
            }
        }
    }
}
