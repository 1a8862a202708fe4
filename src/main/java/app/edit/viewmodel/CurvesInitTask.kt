package app.edit.viewmodel

import com.alnolix.midaza.AppApplication
import app.editor2.EditorManager
import app.model2.ItemImageLoader

/**
 * Prepares the curves page off the main thread: posts the curves being edited and the photo the
 * preset thumbnails are drawn from to the page's LiveData.
 */
class CurvesInitTask : Runnable {
    var viewModel: SelectiveAdjustViewModel? = null

    override fun run() {
        val model = viewModel ?: return
        model.curvesLiveData.postValue(model.controller.getToneCurveProperty2())
        val context = AppApplication.mContext
        val layer = EditorManager.getInstance(context).containerItem.getFirstLayer() ?: return
        // 500 px is the largest side the preset thumbnails use.
        val bitmap = ItemImageLoader.loadItemImage(500, 500, context, layer.assetPath, false).bitmap ?: return
        model.bitmapLiveData.postValue(bitmap)
    }
}
