package app.editor4

import android.graphics.Bitmap
import app.edit.ToolsProperty
import app.model2.ItemImageLoader
import app.navigation.FragmentNavigator

class CropController: BaseEditController() {

    /**
     * One ToolsProperty per controller, never replaced.
     */
    val cropItem = ToolsProperty()

    // The current (top) layer's image, loaded within the container size; null without a layer.
    fun getTopBitmap(): Bitmap? {
        val path = getCurrentItem()?.assetPath ?: return null
        val size = FragmentNavigator.maxSize
        return ItemImageLoader.loadItemImage(size, size, getAppContext(), path, true).bitmap
    }
}
