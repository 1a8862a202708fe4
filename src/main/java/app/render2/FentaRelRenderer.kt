/*
 * Draws one frame in passes. First, the target's first texture is drawn with the scene's pivot and
 * scale into a pooled framebuffer. The scene's selection is painted on a Canvas and blended on
 * top. A blurred background is then composited through a mask resource onto the default
 * framebuffer, and the pooled framebuffer is blended over it. The two background textures load
 * lazily and persist in maskTexture and adMaskTexture across calls. overlayRenderer, maskRenderer
 * and compositeRenderer must be assigned before render, which needs a current GL context.
 */
package app.render2

import android.content.Context
import android.graphics.PorterDuff
import android.opengl.GLES20
import android.opengl.Matrix
import app.background.ColorCacheHolder
import app.gl.GlUtils
import app.gl2.GlTextureInfo
import app.geom.IntSize
import app.image.ImageUtils
import app.image.MatrixUtils
import app.model2.Scene
import base.GlFilter

import factory.ShaderFilter
import geometry2.GlQuadBuffers
import gpu.FramebufferPool
import gpu.GlRenderer
import gpu.RenderTarget
import gpu.RenderTarget2
import midaza.bodyeditor.faceapp.R

class FentaRelRenderer(val mContext: Context) {

    lateinit var overlayRenderer: GlFilter
    lateinit var maskRenderer: GlFilter
    lateinit var compositeRenderer: ShaderFilter
    var containerItem: Scene? = null

    var viewWidth: Int = 0
    var viewHeight: Int = 0
    var targetSize: IntSize? = null
    var bottomOffset: Int = 0

    val matrix = FloatArray(16)
    var maskTexture: GlTextureInfo? = null
    var adMaskTexture: GlTextureInfo? = null

    /**
     * Without targetSize or a target, it clears the default framebuffer to transparent and returns
     * before any pooled buffer is taken.
     */
    fun render(fragment: FrameState, target: RenderTarget2?, scene: Scene?) {
        val size = targetSize
        if (size == null || target == null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            GLES20.glClearColor(0f, 0f, 0f, 0f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            return
        }

        this.containerItem = scene
        // Used only by the composite pass. For example, a 1080x1920 view gives 0.5625.
        val viewRatio = viewWidth * 1f / viewHeight
        val poolManager = FramebufferPool.getInstance(mContext)
        // The buffer is obtained on every call that gets past the early return and is released at
        // the end of render.
        val fboTarget = poolManager.obtain(size.width, size.height)

        // Initial texture sizes and transforms
        var textureRatio = target.width * 1f / target.height
        val targetRatio = size.width * 1f / size.height
        // Fits the target's aspect into targetSize's aspect with the flag false; the composite
        // pass passes true.
        MatrixUtils.computeScaleMatrix(targetRatio, textureRatio, false, matrix)

        // containerItem was just set from scene, so scene must be non-null here or !! throws.
        // Translation is applied to the matrix before scaling.
        containerItem!!.let { item ->
            MatrixUtils.translateMatrix(matrix, item.pivotX, -item.pivotY)
            val itemScale = item.scale
            MatrixUtils.scaleMatrix(matrix, itemScale, itemScale)
        }

        // Render layer onto FBO
        GlUtils.bindFramebuffer(fboTarget.getFrameBuffers()[0])
        maskRenderer.setMatrix(matrix)
        GLES20.glViewport(0, 0, size.width, size.height)
        maskRenderer.setSize(size.width, size.height)
        maskRenderer.draw(target.textures[0], GlQuadBuffers.getVertexBuffer(), GlQuadBuffers.getNormalTexCoordBuffer())

        // The selection pass runs only when the scene has a selection.
        if (scene?.selection != null) {
            // The RenderTarget is created and initialised once per FrameState, then cached on it
            // for later frames.
            var renderTarget = fragment.renderTarget
            if (renderTarget == null) {
                RenderTarget().apply {
                    renderTarget = this
                    fragment.renderTarget = this
                    init()
                }
            }
            renderTarget?.let { rt ->
                rt.resize(size.width, size.height)
                val canvas = rt.canvas
                canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                // Draws the selection while holding the scene's monitor.
                synchronized(scene) {
                    scene.selection?.draw(canvas)
                }
                // Uploads the painted bitmap to the helper's texture, which the filter draws
                // below.
                rt.helper.loadBitmap(rt.bitmap, false)
                val textureHelper = rt.helper
                val filter = fragment.filter
                filter.setMatrix(MatrixUtils.IDENTITY)
                filter.setSize(size.width, size.height)
                GLES20.glViewport(0, 0, size.width, size.height)
                GlRenderer.getInstance(null)
                val textureId = textureHelper.texId
                // Binds the pooled framebuffer again so the selection blends over the layer drawn
                // by maskRenderer.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboTarget.getFrameBuffers()[0])
                GLES20.glViewport(0, 0, fboTarget.width, fboTarget.height)
                GLES20.glEnable(GLES20.GL_BLEND)
                // Premultiplied blend: result = src + dst × (1 − srcAlpha). A source alpha of 0.25
                // keeps 75% of the layer underneath.
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
                filter.draw(textureId, GlQuadBuffers.getVertexBuffer(), GlQuadBuffers.getNormalTexCoordBuffer())
                GLES20.glDisable(GLES20.GL_BLEND)
            }
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        var texturesReady = true
        // Both textures are reloaded when either one is missing or GL no longer reports its id as
        // a texture.
        if (!isTextureValid(maskTexture) || !isTextureValid(adMaskTexture)) {
            // Load blurred background image
            val blurredBitmap = ColorCacheHolder.getInstance().blurredBitmap
            val bgTexture = GlTextureInfo()
            // If the blurred bitmap is invalid, bgTexture stays empty and fails the check below.
            if (ImageUtils.isValid(blurredBitmap)) {
                bgTexture.loadBitmap(blurredBitmap, false)
            }

            // Load mask image
            val maskBitmap = ImageUtils.decodeResourceSafely(mContext.resources, R.drawable.mask)
            val maskTex = GlTextureInfo()
            if (ImageUtils.isValid(maskBitmap)) {
                maskTex.loadBitmap(maskBitmap, false)
            }

            if (isTextureValid(bgTexture) && isTextureValid(maskTex)) {
                // Old textures are released only when they differ from the new ones, and then they
                // are replaced.
                if (maskTexture !== bgTexture) GlUtils.releaseTextureInfo(maskTexture)
                if (adMaskTexture !== maskTex) GlUtils.releaseTextureInfo(adMaskTexture)
                maskTexture = bgTexture
                adMaskTexture = maskTex
            } else {
                bgTexture.release()
                maskTex.release()
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
                GLES20.glClearColor(0f, 0f, 0f, 1f)
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
                texturesReady = false
            }
        }

        if (texturesReady) {
            // Composite the background through the mask
            GLES20.glClearColor(1f, 0f, 0f, 1f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            GLES20.glViewport(0, 0, viewWidth, viewHeight)
            compositeRenderer.setSize(viewWidth, viewHeight)
            // The aspect comes from the blurred background, fitted to the view with the flag true.
            textureRatio = maskTexture!!.width * 1f / maskTexture!!.height
            MatrixUtils.computeScaleMatrix(viewRatio, textureRatio, true, matrix)
            compositeRenderer.setMatrix(matrix)
            // adMaskTexture holds the mask resource and acts as the mask, while maskTexture holds
            // the blurred background that is drawn.
            compositeRenderer.setMaskTexture(adMaskTexture!!.texId, true)
            compositeRenderer.draw(maskTexture!!.texId, GlQuadBuffers.getVertexBuffer(), GlQuadBuffers.getNormalTexCoordBuffer())
        }

        // Render FBO texture onto the screen
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        Matrix.setIdentityM(matrix, 0)
        overlayRenderer.setSize(viewWidth, viewHeight)
        overlayRenderer.setMatrix(MatrixUtils.IDENTITY)
        // GL viewports start at the bottom-left, so the layer's top edge sits bottomOffset below
        // the view's top. For example, with viewHeight 1920, a height of 1080 and an offset of
        // 100, y is 740 and the top edge is at 1820.
        val yOffset = viewHeight - size.height - bottomOffset
        GLES20.glViewport(0, yOffset, size.width, size.height)
        // Uses getTexCoordBuffer, whereas the passes into the pooled framebuffer use
        // getNormalTexCoordBuffer.
        overlayRenderer.draw(fboTarget.textures[0], GlQuadBuffers.getVertexBuffer(), GlQuadBuffers.getTexCoordBuffer())
        // Returns the pooled framebuffer after its texture has been drawn.
        fboTarget.release()
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    companion object {
        @JvmStatic
        fun isTextureValid(textureInfo: GlTextureInfo?): Boolean {
            return GlUtils.isValid(textureInfo) && GLES20.glIsTexture(textureInfo!!.texId)
        }
    }
}
