/*
 * Stores brush frames as the opacity bitmap of the editor scene's first layer. It mirrors the same
 * bitmap into the current undo step's first layer, then reports the commit flag to hairViewModel.
 */
package app.editor4

import android.graphics.Bitmap
import doodle.BrushMode
import app.edit.viewmodel.HairViewModel
import app.editor2.EditorManager
import app.history.UndoRedoController
import app.image.ImageUtils
import app.model2.Scene
import app.model2.TextureLayer

import com.alnolix.midaza.AppApplication

/**
 * 涂抹效果控制器
 */
class DoodleBitmapController: BaseEditController() {

    var hairViewModel: HairViewModel? = null

    var isDirty = false

    var cachedBitmap: Bitmap? = null

    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, isPreview: Boolean, isCommit: Boolean) {
        // 校验bitmap是否有效
        if (!ImageUtils.isValid(bitmap)) {
            return
        }
        val layerItem = getCurrentItem() ?: return

        val opacityProperty = layerItem.opacity
        opacityProperty.bitmap = bitmap!!.copy(Bitmap.Config.ARGB_8888, true)
        // Points the current history step's first layer at the same bitmap object. The safe calls
        // skip this with no error when there is no step, container or layer.
        UndoRedoController.HOLDER.getInstance5().getCurrentStep()?.containerItem?.getFirstLayer()?.opacity?.bitmap = opacityProperty.bitmap

        hairViewModel?.accept(isCommit)
    }

    /**
     * Resolves the layer as the first layer of the EditorManager scene, which getContainerItem4
     * below supplies.
     */
    override fun getCurrentItem(): TextureLayer? {
        return getContainerItem4().getFirstLayer()
    }

    override fun getContainerItem4(): Scene {
        return EditorManager.getInstance(AppApplication.mContext).containerItem
    }
}
