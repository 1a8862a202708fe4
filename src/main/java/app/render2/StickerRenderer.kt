/*
 * Draws layer and sticker items into a render target, blends marker patches over it, and reads a
 * framebuffer back into a Bitmap on request. drawItems binds BoundItems to the editor's engine and
 * passes the listed items, minus some masked ones, to a single shared ItemRenderer. drawOverlays
 * paints markers on a Canvas and uploads them as a texture. captureFrame hands its Bitmap to the
 * pendingFrame of the StateHolder's renderer. release frees the GL objects held by ItemRenderer,
 * the overlay holder and textureRenderer, and drawItems calls it itself when there is nothing to
 * draw.
 */
package app.render2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.opengl.GLES20
import android.text.TextUtils
import app.adjust2.AdjustProperty
import app.editor2.EditorManager
import app.editor2.StateHolder
import app.gl.GlUtils
import app.gl2.GlTextureInfo
import app.model2.ShapeItem
import app.selective.MaskStateHolder
import app.sticker.item.BoundItem
import base.GlFilter
import com.alnolix.midaza.AppApplication
import gpu.GlRenderer
import gpu.RenderTarget2
import graphics.item.BaseItem
import itemrender.ItemRenderer
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary
import logging.Logger2
import org.renrerix.gl.GLSize
import overlay.OverlayHolder

class StickerRenderer(val context: Context) {

    var viewWidth: Int = 0
    var viewHeight: Int = 0
    val editorManager = EditorManager.getInstance(context)
    val captureState = StateHolder()
    val resourceManager = GlRenderer.getInstance(context)
    var canvasSize: GLSize? = null
    val itemRenderer = ItemRenderer(context)
    var textureRenderer: GlFilter? = null
    var overlayHolder: OverlayHolder? = null
    var lottieRenderer: t7.LottieOverlayRenderer? = null

    /**
     * Creates and initialises textureRenderer at construction; release later sets it to null.
     */
    init {
        if (textureRenderer == null) {
            GlFilter(context).apply {
                textureRenderer = this
                init()
            }
        }
    }

    fun captureFrame(frameBuffer: RenderTarget2) {
        val holder = captureState
        val containerItem = editorManager.containerItem
        Logger2.log("GraphicCaptureHelper", "mContainerItem.mNeedCapture " + containerItem.mNeedCapture + ";isBufferPresent = " + GlUtils.isBufferPresent(frameBuffer))
        // Runs only when the container asks for a capture and GlUtils.isBufferPresent reports true
        // for this buffer.
        if (containerItem.mNeedCapture && GlUtils.isBufferPresent(frameBuffer)) {
            var bitmap: Bitmap?
            try {
                GLES20.glBindFramebuffer(36160, frameBuffer.getFrameBuffers()[0])
                val width = frameBuffer.width
                val height = frameBuffer.height
                val layers = containerItem.layers
                // The colour space index comes from the layer's textureSlot only when the
                // container is not looping and has exactly one layer. With two layers, for
                // example, the index is 0 and a plain ARGB_8888 bitmap is made.
                val colorSpaceIndex = if (!containerItem.looping && layers != null && layers.size == 1) {
                    layers[0].textureSlot
                } else 0
                val colorSpace: ColorSpace? = if (colorSpaceIndex != 0) {
                    ColorSpace.get(ColorSpace.Named.values()[colorSpaceIndex])
                } else null
                bitmap = if (colorSpace != null) {
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888, true, colorSpace)
                } else {
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                }
                // Copies pixels from the framebuffer bound above, starting at 0,0, into the
                // bitmap.
                GPUImageNativeLibrary.copyToBitmap(0, 0, bitmap)
                containerItem.mNeedCapture = false
            } catch (th: Throwable) {
                bitmap = null
                Logger2.log("GraphicCaptureHelper", "captureFromBuffer error: " + th.message)
            }
            // The flags are reset whether or not the copy succeeded, so a failed capture is not
            // retried on every frame.
            containerItem.mNeedCapture = false
            containerItem.hidden = false
            containerItem.muted = false
            // The pending request is consumed once: it is called only with a non-null bitmap and
            // cleared either way.
            val stickerRenderer = holder.renderer
            if (stickerRenderer != null) {
                val pendingFrame = stickerRenderer.pendingFrame
                if (pendingFrame != null) {
                    if (bitmap != null) {
                        pendingFrame.accept(bitmap)
                    }
                    stickerRenderer.pendingFrame = null
                }
            }
        }
    }

    fun drawItems(frameBuffer: RenderTarget2, items: ArrayList<BaseItem>) {
        val layerManager = editorManager.layerManager
        // With no items (layers or placed stickers), every GL resource held here is released
        // instead of drawing.
        if (!layerManager.hasItems() && editorManager.containerItem.stickers.isEmpty()) {
            layerManager.setRendering(false)
            release()
            return
        }
        layerManager.setRendering(true)
        // The engine is fetched for canvasSize on each call.
        val engine = editorManager.getEngine(context, canvasSize)
        val allItems = editorManager.layerManager.getAllItems() + editorManager.containerItem.stickers
        var index = 0
        // Walks every item the layer manager and the scene's stickers hold, not only the ones passed
        // in, so each BoundItem is tied to this call's engine or has its layer hidden.
        while (index < allItems.size) {
            val item = allItems[index]
            if (item is BoundItem) {
                if (!item.hasLayer()) {
                    item.attachToEngine(engine)
                } else {
                    item.hideLayer()
                }
            }
            index++
        }
        // Walks the list backwards, so the first item is drawn last.
        for (i in items.size - 1 downTo 0) {
            val photoItem = items[i]
            if (photoItem is ShapeItem) {
                val adjustProperty = photoItem.effect as? AdjustProperty
                // An item with area masks is skipped unless the mask state is Ready with an empty
                // path or the first layer's path. Preparing and Suspended always skip it, and any
                // other state draws it.
                if (adjustProperty != null) {
                    val textProps = adjustProperty.colorBalanceProperty.areaMasks
                    if (textProps != null && textProps.isNotEmpty()) {
                        val containerItem = EditorManager.getInstance(AppApplication.appContext).containerItem
                        val bgPath = containerItem.getFirstLayer()?.assetPath
                        // Skip the item while masks are not ready or belong to another image
                        when (val maskState = MaskStateHolder.current) {
                            is MaskStateHolder.MaskState.Ready -> {
                                if (!TextUtils.isEmpty(maskState.imagePath) && !TextUtils.equals(maskState.imagePath, bgPath)) {
                                    continue
                                }
                            }
                            MaskStateHolder.MaskState.PreparingMasks, MaskStateHolder.MaskState.Suspended -> continue
                        }
                    }
                }
            }
            // One shared renderer is used, with the engine set before each draw.
            val renderer = itemRenderer
            renderer.engine = engine
            renderer.draw(frameBuffer, photoItem)
        }
        // Ends the rendering flag set true before the loop.
        layerManager.setRendering(false)
    }

    /** Draws the scene's patches (markers) on a bitmap of the view size, then blends it over [frameBuffer]. */
    fun drawOverlays(frameBuffer: RenderTarget2) {
        val patches = editorManager.scene?.markers
        // Returns without touching GL when there are no markers or the view size is not positive.
        if (patches.isNullOrEmpty() || viewWidth <= 0 || viewHeight <= 0) return
        // A fresh bitmap is allocated on each call and recycled right after upload.
        val bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        for (patch in patches) {
            // Patches without a renderer, or hidden ones, are not painted.
            if (patch.renderer != null && !patch.isHide) patch.drawPatch(canvas)
        }
        // The holder, its texture and its filter are created once and reused on later calls.
        val holder = overlayHolder ?: OverlayHolder().also { overlayHolder = it }
        val texture = holder.texture ?: GlTextureInfo().also { holder.texture = it }
        texture.loadBitmap(bitmap, false)
        bitmap.recycle()
        val filter = holder.renderer ?: GlFilter(context).apply { init() }.also { holder.renderer = it }
        // The output size follows the framebuffer, not the view size the bitmap was painted at.
        filter.outputWidth = frameBuffer.width
        filter.outputHeight = frameBuffer.height
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        resourceManager.draw(filter, texture.texId, frameBuffer.framebufferIds[0], geometry2.GlQuadBuffers.VERTEX_BUFFER, geometry2.GlQuadBuffers.TEXTURE_BUFFER)
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    fun release() {
        val itemRenderer = itemRenderer
        val iterator = itemRenderer.renderers.entries.iterator()
        // Removing through the iterator empties the map while each renderer is released.
        while (iterator.hasNext()) {
            iterator.next().value.release()
            iterator.remove()
        }
        // The overlay is released and set to null, so ItemRenderer no longer refers to it.
        val overlay = itemRenderer.overlay
        if (overlay != null) {
            overlay.release()
            itemRenderer.overlay = null
        }
        GlUtils.releaseTexture(itemRenderer.textureInfo)
        val overlayHolder = overlayHolder
        if (overlayHolder != null) {
            // The overlay filter is released and set to null, and the holder's texture is released
            // after it.
            val renderer = overlayHolder.renderer
            if (renderer != null) {
                renderer.release()
                overlayHolder.renderer = null
            }
            GlUtils.releaseTexture(overlayHolder.texture)
        }
        // Releases textureRenderer and sets it to null.
        textureRenderer?.apply {
            release()
            textureRenderer = null
        }
    }
}
