package itemrender

import android.content.Context
import android.opengl.GLES20
import app.gl2.GlTextureInfo
import app.sticker.item.BoundItem
import base.GlFilter
import geometry2.GlQuadBuffers
import gpu.GlRenderer
import gpu.RenderTarget2
import graphics.item.BaseItem
import org.renrerix.suit.LottieWidgetEngine
import t7.LottieItem

/**
 * Draws editor items into a frame buffer through the widget engine: each item's engine layer is
 * shown alone, the engine draws, and its output is blended over the buffer.
 */
class ItemRenderer(val context: Context) {
    var engine: LottieWidgetEngine? = null
    /** Filters made on first use, keyed by pass; StickerRenderer.release() empties it. */
    val renderers: MutableMap<String, GlFilter> = HashMap()
    /** Filter of the animated-item pass. */
    var overlay: GlFilter? = null
    var textureInfo: GlTextureInfo? = null
    /** Size of the scene being drawn, and the filter items are blended with (set up by the frame renderer). */
    var width = 0
    var height = 0
    var filter: GlFilter? = null

    fun draw(target: RenderTarget2, item: BaseItem) {
        if (item !is BoundItem || !item.hasLayer() || item.isHide) return
        item.showLayer()
        blendEngineFrame(target, filter ?: renderers.getOrPut("item") { GlFilter(context).apply { init() } }, 0L)
        item.hideLayer()
    }

    fun render(target: RenderTarget2, item: LottieItem) {
        if (item.hidden) return
        val filter = overlay ?: GlFilter(context).apply { init() }.also { overlay = it }
        blendEngineFrame(target, filter, item.frameTimeNs)
    }

    private fun blendEngineFrame(target: RenderTarget2, filter: GlFilter, frameTimeNs: Long) {
        val engine = engine ?: return
        engine.draw(frameTimeNs)
        val output = engine.outputFrameBuffer()
        if (output != null) {
            filter.outputWidth = target.width
            filter.outputHeight = target.height
            // Premultiplied engine output over the frame
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            GlRenderer.getInstance(context).draw(filter, output.texture, target.framebufferIds[0], GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER)
            GLES20.glDisable(GLES20.GL_BLEND)
        }
        engine.endDraw()
    }
}
