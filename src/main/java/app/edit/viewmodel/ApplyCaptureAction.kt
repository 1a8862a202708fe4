/*
 * Puts a captured image into the editor's current container. The pair's first element, cast to
 * String, becomes the first layer's asset path. Its second, cast to Bitmap, is loaded into a new
 * secondary texture. Any other element type throws ClassCastException.
 */
package app.edit.viewmodel

import android.content.Context
import android.graphics.Bitmap
import app.gl2.GlTextureInfo
import app.editor2.EditorManager
import com.alnolix.midaza.AppApplication

class ApplyCaptureAction(private val bitmapSource: Pair<*, *>) : () -> Unit {
    override fun invoke() {
        val context: Context = AppApplication.mContext
        EditorManager.getInstance(context).containerItem.apply {
            firstLayer.assetPath = bitmapSource.first as String
            firstLayer.textureSecondary = GlTextureInfo()
            firstLayer.textureSecondary.loadBitmap(bitmapSource.second as Bitmap, false)
        }
    }
}
