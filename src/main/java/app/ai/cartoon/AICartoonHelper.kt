package app.ai.cartoon

import android.graphics.Bitmap
import app.ai.task.CartoonTaskProcessor
import app.model2.ItemImageLoader
import app.model2.TextureLayer
import app.navigation.FragmentNavigator
import com.alnolix.midaza.AppApplication
import explore.config.CartoonBean

/** The cartoon page's cloud task: its processor, the image it starts from and the run's options. */
class AICartoonHelper {
    val taskManager = CartoonTaskProcessor()
    lateinit var _gridImageItem: TextureLayer
    var cartoonBean: CartoonBean? = null
    /** The running task's result carries a watermark (it waits for the unlock). */
    var watermarked = false

    /** The grid image's path and the image decoded at most at the editor's image size. */
    fun getSourceImage(): Pair<String, Bitmap?> {
        val path = _gridImageItem.assetPath
        val size = FragmentNavigator.maxImageSize
        return Pair(path, ItemImageLoader.loadItemImage(size, size, AppApplication.mContext, path, true).bitmap)
    }
}
