/*
 * Saves the current hair-colour result on the IO dispatcher. HairSaveAction reads the view model's
 * hair colour state and settles a file path for it. It stores that path on both the state and
 * maskPath, copies the state's layer properties into the current BeautyLayer's overlay opacity
 * when there is one, and then writes the bitmap.
 */
package app.edit.viewmodel

import android.text.TextUtils
import app.editor.ImageWriter
import app.fentarel.EditorCacheDirs
import app.data2.BeautyLayer
import app.image.ImageUtils
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class HairAcceptCoroutine(private val viewModel: HairViewModel) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) { HairSaveAction(viewModel).invoke() }

    class HairSaveAction(private val viewModel: HairViewModel) {
        suspend operator fun invoke() {
            val data = viewModel.getHairColorState()
            // With no state, or a bitmap that fails isValid, nothing is saved and neither path
            // changes.
            if (data != null && ImageUtils.isValid(data.bitmap)) {
                // An empty path gets a new extensionless name under the editor cache dir from
                // System.nanoTime(), and a set path is reused as is.
                val jpgPath = if (TextUtils.isEmpty(data.path)) {
                    "${EditorCacheDirs.cacheDir(AppApplication.mContext)}${File.separator}${System.nanoTime()}"
                } else {
                    data.path
                }
                data.path = jpgPath
                viewModel.maskPath = jpgPath

                (viewModel.operationHistory.getCurrentStep() as? BeautyLayer)?.let {
                    if (it.hasOverlay()) {
                        it.containerItem.currentPhotoItem().opacity.copyFrom(data.toLayerProperty())
                    }
                }
                ImageWriter.getInstance(AppApplication.mContext).saveBitmap(data.bitmap, jpgPath, true)
            }
        }
    }
}
