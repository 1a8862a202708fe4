package app.render2

import android.content.Context
import android.opengl.GLES20
import app.gl.GlUtils
import base.GlFilter
import eliminate.ImageBlendRender
import gpu.GlRenderer
import gpu.RenderTarget2

/**
 * The clone pass of the editor frame: the filter that lays a cached clone result over the frame,
 * the pass-through overlay filter, the ImageClone renderer, and the colour the clone area shows.
 * Filters are created on first use, on the GL thread.
 */
class CloneCompositor(@JvmField val context: Context) {
    @JvmField var color = 0

    private var cloneBlendFilter: CloneBlendFilter? = null
    private var passFilter: GlFilter? = null
    private var imageBlendRender: ImageBlendRender? = null

    val blendFilter: CloneBlendFilter?
        get() {
            if (!GlUtils.isInitialized(cloneBlendFilter)) {
                cloneBlendFilter = CloneBlendFilter(context).apply { init() }
            }
            return cloneBlendFilter
        }

    val overlayFilter: GlFilter
        get() {
            if (!GlUtils.isInitialized(passFilter)) {
                passFilter = GlFilter(context).apply { init() }
            }
            return passFilter!!
        }

    val cloneRenderer: ImageBlendRender?
        get() {
            if (imageBlendRender == null) {
                imageBlendRender = ImageBlendRender(context)
            }
            return imageBlendRender
        }

    /** Draws the texture over the target's content (premultiplied source-over). */
    fun blendInto(textureId: Int, target: RenderTarget2) {
        val filter = overlayFilter
        filter.onOutputSizeChanged(target.width, target.height)
        GlRenderer.drawTexture(textureId, target.framebufferIds[0], filter, GLES20.GL_ONE_MINUS_SRC_ALPHA)
    }
}
