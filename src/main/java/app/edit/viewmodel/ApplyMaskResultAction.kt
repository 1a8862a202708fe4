/*
 * Applies a mask result to the editor's first layer when invoked. The pair's path becomes the
 * layer's asset path, and its bitmap is loaded into the layer's secondary texture.
 */
package app.edit.viewmodel

import app.editor2.EditorManager
import android.graphics.Bitmap
import com.alnolix.midaza.AppApplication

class ApplyMaskResultAction(private val mask: Pair<String, Bitmap>) : Function0<Unit> {
    override fun invoke() {
        val (maskPath, maskBitmap) = mask
        val containerItem = EditorManager.getInstance(AppApplication.mContext).containerItem
        containerItem.getFirstLayer().assetPath = maskPath
        containerItem.getFirstLayer().textureSecondary.loadBitmap(maskBitmap, false)
    }
}
