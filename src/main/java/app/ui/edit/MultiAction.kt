package app.ui.edit

import android.graphics.Bitmap
import app.gl2.GlTextureInfo
import com.alnolix.midaza.AppApplication

/**
 * A nonzero action treats context as a Pair of asset path and Bitmap. Zero treats it as an
 * EyeColorListFragment and returns its parent.
 */
class MultiAction(val context: Any, val action: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (action != 0) {
            val paired = context as Pair<*, *>
            val scene = app.editor2.EditorManager.getInstance(AppApplication.mContext).containerItem
            scene.getFirstLayer()?.assetPath = paired.first as String
            val firstLayer = scene.getFirstLayer()
            // A new texture replaces the old one before the bitmap is loaded into it.
            firstLayer?.textureSecondary = GlTextureInfo()
            scene.getFirstLayer()?.textureSecondary?.loadBitmap(paired.second as Bitmap, false)
            return Unit
        }
        return (context as EyeColorListFragment).requireParentFragment()
    }
}
