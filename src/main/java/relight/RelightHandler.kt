/*
 * Picks the image the relight works on and loads it as a bitmap. loadBitmap tries, in order, the
 * path already in originalPath, the first layer of the current history step, and the first layer
 * of the editor's project. It writes the chosen path back to originalPath, so later calls reuse
 * it, and loads the image at FragmentNavigator.size in both dimensions.
 */
package relight

import android.graphics.Bitmap
import android.text.TextUtils
import com.alnolix.midaza.AppApplication
import debug.DebugLogger
import app.editor2.EditorManager
import app.history.CommandHistoryManager
import app.model2.ItemImageLoader
import app.navigation.FragmentNavigator
import app.ai.task.RelightTaskProcessor

class RelightHandler {

    var originalPath: String? = null

    val attributes = HashMap<String, String>(3)
    val state = RelightTaskProcessor()
    
    fun loadBitmap():Bitmap {
        // TextUtils.isEmpty treats null and "" alike, so either falls through to the history step.
        originalPath = if (TextUtils.isEmpty(originalPath)) {
            //current step bitmap
            val item = CommandHistoryManager.HOLDER.instance.getCurrentStep()
            item?.containerItem?.getFirstLayer()?.assetPath
        } else {
            //the given image original bitmap
            originalPath
        }

        if (TextUtils.isEmpty(originalPath)) {
            //project original bitmap
            EditorManager.getInstance(AppApplication.mContext).containerItem.getFirstLayer()?.let {
                originalPath = it.assetPath
            }
        }
        DebugLogger.log(originalPath, "AIRelightHandler", "originalPath = ")
        val assetPath = originalPath
        return ItemImageLoader.loadItemImage(FragmentNavigator.size, FragmentNavigator.size, AppApplication.mContext, assetPath, true).bitmap
    }

}
