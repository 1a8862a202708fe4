/*
 * Runs one action selected by type, casting first and last to the types that branch expects; a
 * wrong pairing throws ClassCastException. Type 0 rebinds textures on a RenderEditFragment's
 * renderer and resets its index, mode and step to zero. It then recomputes the shared PreviewInfo
 * sizes from the preview container and calls updateState(6). The other types only pass first and
 * last on to other calls.
 */
package app.ui.edit

import android.content.Context

import com.alnolix.midaza.AppApplication
import app.geom.SizeInfo
import layout.PreviewManager
import app.gl2.TextureInfo
import app.imageutil.PreviewInfo
import app.ui.view.DensityUtils

class RunnableTask(private val type: Int,
                    private val first: Any?,
                    private val last: Any? ):Runnable {
    override fun run() {
        when(type){
            0->{
                val fragment = first as RenderEditFragment
                val textureInfo = last as TextureInfo
                val renderer = fragment.renderer
                val context = AppApplication.mContext
                val currentItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(
                    context,
                    "mContext",
                    context,
                    "getInstance(...)"
                ).imageManager.getCurrentImageItem()
                currentItem?.run {
                    val originalTexture = mOriginalTextureInfo
                    val textureMap = renderer.textureMap
                    // Entries 3 and 0 are replaced only when the map already holds those keys, so
                    // no new entries are added here. Entry 3 takes the image's original texture,
                    // and entry 0 takes the texture passed as last.
                    if (textureMap.containsKey(3)) {
                        textureMap[3] = originalTexture
                    }
                    if (textureMap.containsKey(0)) {
                        textureMap[0] = textureInfo
                    }
                }
                renderer.currentIndex = 0
                renderer.setMode(0)
                renderer.setStep(0)

                val context2 = AppApplication.mContext
                com.applovin.impl.sdk.CheckUtils.requireEditorManager(
                    context2,
                    "mContext",
                    context2,
                    "getInstance(...)"
                ).imageManager.getCurrentImageItem()?.run {
                    val previewContainer = PreviewManager.getInstance().getPreviewContainer()
                    val previewRect = PreviewManager.getInstance().previewRect
                    // PreviewInfo is reset to zero sizes and an empty rect before the new values
                    // are set.
                    PreviewInfo.containerSize = SizeInfo(0, 0)
                    val rect = PreviewInfo.previewRect
                    rect.setEmpty()
                    PreviewInfo.displaySize = SizeInfo(0, 0)
                    val width = previewContainer.width
                    val height = previewContainer.height
                    PreviewInfo.containerSize = SizeInfo(width, height)
                    // The display height leaves out 48 dp; for example, a 1080x1920 container at
                    // density 3 gives a 1080x1776 display size.
                    PreviewInfo.displaySize = SizeInfo(width, height - DensityUtils.dp2px(48))
                    rect.set(previewRect)

                }
                // updateState is called even when there is no current image item.
                fragment.updateState(6)
            }
            1->{
                val owner = first as kg.q_2
                val value = last as lg.e_2
                val inner = owner.b
                inner.`this$0`.r.P(value)
            }
            2->{
                com.inmobi.media.j1_2.a(first as Context, last as com.inmobi.media.j1_2)
            }else->{
            val target = first as oj.s_2
            val key = last as String
            target.c(key, false)
        }
        }
    }
}
