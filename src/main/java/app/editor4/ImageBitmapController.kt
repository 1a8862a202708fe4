/*
 * Stores skin tone results on the edited scene. Its overrides read the editor manager's scene
 * rather than containerItem. drawFrame puts a copy of each valid bitmap on the first layer's speed
 * and passes the flag to the view model.
 */
package app.editor4

import android.graphics.Bitmap
import app.edit.viewmodel.SkinToneViewModel
import app.image.ImageUtils
import app.model2.Scene
import app.model2.TextureLayer
import com.alnolix.midaza.AppApplication
import doodle.BrushMode

class ImageBitmapController : BaseEditController() {
    var resultConsumer: SkinToneViewModel? = null
    var bitmap: Bitmap? = null

    /**
     * Reads scene where the base class reads containerItem; getCurrentItem matches this, so both
     * use the same scene.
     */
    override fun getContainerItem4(): Scene {
        val context = AppApplication.mContext
        return com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").scene
    }

    override fun getCurrentItem(): TextureLayer? {
        val context = AppApplication.mContext
        return com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").scene.getFirstLayer()
    }

    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, alpha: Boolean, flag: Boolean) {
        if (ImageUtils.isValid(bitmap)) {
            val currentItem: TextureLayer? = getCurrentItem()
            if (currentItem != null) {
                // A mutable ARGB_8888 copy is stored. The consumer is called only when a layer
                // took it, never for an invalid bitmap or a missing layer.
                currentItem.speed.bitmap = bitmap!!.copy(Bitmap.Config.ARGB_8888, true)
                resultConsumer?.accept(flag)
            }
        }
    }
}
