/*
 * Holds two no-argument actions, chosen by kind. Kind 0 passes the brush history's undo callback a
 * ReleaseMakeupTask built on that history, then notifies the history of the change. Any other kind
 * loads the editor's first layer image at the navigator's maximum size and uploads it into a new
 * texture. It stores that texture under key 2 on the cutout view model's tool runner and then
 * posts a notification.
 */
package app.ui.edit

import app.editor4.ReleaseMakeupTask
import app.model2.ItemImageLoader
import app.navigation.FragmentNavigator
import app.edit.viewmodel.CutoutViewModel
import app.events.EventBus
import app.gl2.GlTextureInfo
import app.editor.EventLogger
import com.alnolix.midaza.AppApplication

class SwitchableAction(
    private val target: Any,
    private val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val brushState = (target as BrushFragment).getBrushViewModel().history
            brushState.undoCallback.invoke(ReleaseMakeupTask(brushState) as () -> Unit)
            brushState.notifyChanged()
            Unit
        }
        else -> {
            with(target as CutoutViewModel) {
                val textureInfo = GlTextureInfo()
                val context = AppApplication.mContext
                val containerItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
                val firstLayer = containerItem.getFirstLayer()
                // The same size is used for both width and height, so the load is bounded by a
                // square.
                val size = FragmentNavigator.maxImageSize
                val loadItemImage = ItemImageLoader.loadItemImage(size, size, context, firstLayer.assetPath, true)
                textureInfo.loadBitmap(loadItemImage.bitmap, false)
                toolRunner.textureInfos.put(2, textureInfo)
                EventLogger.notify(true, EventBus.getInstance())
                Unit
            }
        }
    }
}
