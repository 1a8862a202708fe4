/*
 * Draws the editor's scene to a GLSurfaceView on the GL thread, one frame per onDrawFrame call.
 * Each frame runs queued GL tasks and adopts the editor manager's current scene. It shows black
 * while the scene or any layer texture is not ready, then resizes its framebuffers to the scene.
 * When the scene needs rendering, it draws layers, the clone result, the Lottie overlay, items and
 * overlays into sourceBuffer. That picture may pass through blendRender into secondaryBuffer and,
 * with a mask, through maskConverter into outputBuffer; baseRender then draws it, post-draw tasks
 * run and a capture may be read back. release() and onDrawFrame lock on the renderer itself, so
 * teardown and a frame never overlap, and the surface callbacks prepare the programs the final
 * passes use.
 */
package app.render2

import android.content.Context
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.util.Log

import com.android.algo.imageClone.ImageClone
import com.android.algo.imageClone.ImageCloneParam

import app.gl.GlUtils

import geometry2.GlQuadBuffers
import geometry2.GlErrorCheck

import app.editor2.EditorManager

import factory.ShaderFilter
import factory.ShaderFilters

import layout.ItemObserverHub

import graphics.item.BaseItem

import app.filter.gpu.AlphaColorReplaceFilter

import app.background.ColorCacheHolder

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

import app.gl2.GlTextureInfo

import app.executor.DeferredTaskQueue

import gpu.FramebufferPool
import gpu.GlRenderer
import gpu.RenderTarget
import gpu.RenderTarget2

import app.image.ImageUtils
import app.image.MatrixUtils

import org.renrerix.gl.GLSize

import logging.Logger2

import app.imagefilter.CutoutRenderer
import app.imagefilter.OverlayConverter

import debug.DebugLogger
import t7.LottieFrameDrawer
import t7.LottieOverlayRenderer

import u7.ResultHolder

import app.model2.ShapeItem
import app.model2.Scene
import app.model2.Transform2D

import app.adjust2.AdjustProperty

import app.capture2.AdWrapperListener

import base.GLProgramCache
import base.GlFilter

class ImageTextureRender(context: Context) : GLSurfaceView.Renderer {

    /**
     * Shared task queue: pendingTasks run at the start of each frame and postDrawTasks after the
     * final pass. glThreadId is set to the drawing thread every frame and to -1 by release().
     */
    @JvmField
    val glTaskQueue: DeferredTaskQueue = DeferredTaskQueue.getInstance()

    /**
     * Application context, handed to every helper, pool and filter this renderer creates.
     */
    @JvmField
    val context: Context = context.applicationContext
    /**
     * Its scene is read every frame and compared by identity with composition to detect a scene
     * swap.
     */
    @JvmField
    val compositionHolder: EditorManager = EditorManager.getInstance(context)

    /**
     * Scene adopted on the last frame; the old one is released when the manager's scene changes.
     */
    @JvmField
    var composition: Scene? = null
    /**
     * Created on the first frame that has a scene, then resized to the scene on every frame; it
     * also performs the capture.
     */
    @JvmField
    var overlayRender: StickerRenderer? = null
    /**
     * Final pass that draws the chosen buffer; its programs are built or checked in
     * onSurfaceChanged. It is null after release().
     */
    @JvmField
    var baseRender: FentaRelRenderer? = FentaRelRenderer(this.context)
    /**
     * Resized to the scene each frame. When its draw returns true, its output in secondaryBuffer
     * becomes the displayed picture instead of sourceBuffer.
     */
    @JvmField
    var blendRender: BitmapOverlayRenderer? = BitmapOverlayRenderer(this.context)

    /**
     * Receives all layers, the clone result, the Lottie frame, items and overlays. It is
     * re-obtained from the pool when null, invalid or not the scene's size.
     */
    @JvmField
    var sourceBuffer: RenderTarget2? = null
    /**
     * Target of blendRender's pass, kept at the scene's size like sourceBuffer.
     */
    @JvmField
    var secondaryBuffer: RenderTarget2? = null
    /**
     * Used only when the scene has maskEnabled; it converts the displayed texture into
     * outputBuffer.
     */
    @JvmField
    var maskConverter: OverlayConverter? = null
    /**
     * Holds the mask-converted picture; reallocating it flags the composition for a full redraw.
     */
    @JvmField
    var outputBuffer: RenderTarget2? = null

    /**
     * Its state carries the draw size, filter, glRenderer and cutout renderer used for layers, and
     * its compositor handles the clone/vignette blend.
     */
    @JvmField
    var frameRenderer: FrameRenderer? = null
    /**
     * Capture listener; release() clears it under the renderer lock.
     */
    @JvmField
    var pendingFrame: AdWrapperListener? = null

    /** The one-frame capture listener (pendingFrame) under the name the pages use. */
    var listener: AdWrapperListener?
        get() = pendingFrame
        set(value) {
            pendingFrame = value
        }

    /**
     * release() clears the companion instance only while it still points at this renderer, so
     * releasing an older renderer leaves a newer one registered.
     */
    init {
        // The editor's live renderer; a newer one replaces it.
        instance = this
    }

    /** The surface is up and the renderer not released. */
    fun isInitialized(): Boolean = surfaceReady && !released

    /**
     * Set once by release() and never reset. onDrawFrame re-checks it under the lock, and
     * onSurfaceCreated checks it before marking the surface ready.
     */
    @JvmField
    @Volatile
    var released = false
    /**
     * True from onSurfaceCreated until release().
     */
    @JvmField
    @Volatile
    var surfaceReady = false

    /**
     * Tears down every GL object the renderer owns; a second call returns at once. Because it
     * frees GL resources, it is meant to run where those objects' context is current.
     */
    fun release() {
        if (released) return
        // These flags are written before taking the lock, so isInitialized() and onSurfaceCreated
        // see the release even while a frame still holds the lock.
        released = true
        if (instance === this) instance = null
        surfaceReady = false
        // onDrawFrame holds the same lock for the whole frame, so teardown waits for a running
        // frame, and the next frame sees released and returns.
        synchronized(this) {
            pendingFrame = null

        // The three framebuffers are freed through GlUtils; maskConverter and blendRender are
        // destroyed and nulled right after.
        GlUtils.releaseBuffer(sourceBuffer)
        GlUtils.releaseBuffer(secondaryBuffer)
        GlUtils.releaseBuffer(outputBuffer)
        GlUtils.destroy(maskConverter)
        maskConverter = null
        GlUtils.destroy(blendRender)
        blendRender = null

        // Every converter and filter the cutout renderer built is destroyed one by one after its
        // converter list is cleared. The state's copy filter and framebuffer follow, and
        // frameRenderer is dropped.
        frameRenderer?.let { renderer ->
            val state = renderer.state
            state.cutoutRenderer?.let { cutout ->
                cutout.converters.clear()
                GlUtils.destroy(cutout.bodyAdjust)
                GlUtils.destroy(cutout.straightenConverter)
                GlUtils.destroy(cutout.blendConverter)
                GlUtils.destroy(cutout.enhanceFilter)
                GlUtils.destroy(cutout.vignetteConverter)
                GlUtils.destroy(cutout.beautyFilter)
                GlUtils.destroy(cutout.beautyConverter)
                GlUtils.destroy(cutout.overlayFilter)
                GlUtils.destroy(cutout.cutoutConverter)
                GlUtils.destroy(cutout.effect)
                GlUtils.destroy(cutout.detectMaskRenderer)
                GlUtils.destroy(cutout.hairPartConverter)
                GlUtils.destroy(cutout.faceMaskConverter)
                GlUtils.destroy(cutout.bodyAdjustConverter)
                GlUtils.destroy(cutout.converter)
                GlUtils.destroy(cutout.imageFilter)
                GlUtils.destroy(cutout.gpuEffectConverter)
                GlUtils.destroy(cutout.featherConverter)
                GlUtils.destroy(cutout.textureRenderer)
                GlUtils.destroy(cutout.wrapConverter)
                GlUtils.destroy(cutout.hairColorConverter)
                GlUtils.destroy(cutout.acneSmoothConverter)
                GlUtils.destroy(cutout.converter2)
            }
            state.copyFilter?.destroy()
            state.frameBuffer?.release()
            frameRenderer = null
        }

        overlayRender?.release()

        // Mask textures are freed and nulled before the three programs are destroyed, and the
        // program cache is emptied with them.
        baseRender?.let { renderer ->
            GlUtils.releaseTexture(renderer.maskTexture)
            GlUtils.releaseTexture(renderer.adMaskTexture)
            renderer.maskTexture = null
            renderer.adMaskTexture = null
            // The programs are lateinit there: one never set up is skipped.
            runCatching { GlUtils.destroyProgram(renderer.maskRenderer) }
            runCatching { GlUtils.destroyProgram(renderer.overlayRenderer) }
            runCatching { GlUtils.destroyProgram(renderer.compositeRenderer) }
            GLProgramCache.clearCache()
            baseRender = null
        }

        // Under the queue's own lock, -1 marks that no thread is drawing. Both pending and
        // post-draw tasks are dropped without being run.
        val taskQueue = glTaskQueue
        synchronized(taskQueue.lock) {
            taskQueue.glThreadId = -1L
            taskQueue.pendingTasks.clear()
            taskQueue.postDrawTasks.clear()
        }

        // Frees the pooled framebuffers kept for this context.
        FramebufferPool.getInstance(context).clear()
        }
    }

    /**
     * Runs the whole frame pipeline. Queued tasks run first, then the scene swap, then the
     * black-frame exits. After that come buffer sizing, the optional scene redraw into
     * sourceBuffer, blend and mask passes, the final draw, post-draw tasks and capture, in that
     * order.
     */
    override fun onDrawFrame(gl: GL10?) {
        synchronized(this) {
        // Checked under the lock so a frame that waited on release() draws nothing.
        if (released) return

        val taskQueue = glTaskQueue
        // Recorded every frame so the queue knows which thread is drawing.
        taskQueue.glThreadId = Thread.currentThread().id
        // Queued work runs before the scene is read, so whatever it changes is visible to this
        // frame.
        runGlTasks(taskQueue.pendingTasks)

        val newComposition = compositionHolder.scene
        val oldComposition = composition
        // On a scene swap the old scene is released and the observer owner cleared, so the
        // transform is sent again for the new scene.
        if (newComposition !== oldComposition) {
            ItemObserverHub.Holder.instance.owner = null
            oldComposition?.release()
            composition = compositionHolder.scene
        }

        val currentComposition = composition
        // A missing scene, zero width or no layers gives a cleared black default framebuffer and
        // ends the frame.
        if (released || currentComposition == null || currentComposition.layers.isNullOrEmpty() ||
            currentComposition.width == 0 || currentComposition.layers.isNullOrEmpty()) {

            ItemObserverHub.Holder.instance.owner = null
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            GLES20.glClearColor(0f, 0f, 0f, 1f)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
            synchronized(this) {
            }
            return
        }

        // Nothing is drawn until every layer has a usable texture
        for (index in currentComposition.layers!!.indices) {
            val layer = currentComposition.layers!![index]
            if (!GlUtils.isValidTexture(layer.currentTexture)) {

                ItemObserverHub.Holder.instance.owner = null
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
                GLES20.glClearColor(0f, 0f, 0f, 1f)
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
                synchronized(this) {
                }
                return
            }
        }

        val observerHub = ItemObserverHub.Holder.instance
        val displayScene = composition!!
        // Null for an identity scene, otherwise the scene's translation and scale.
        val transform = if (displayScene.isIdentity()) null else Transform2D(displayScene.translateX, displayScene.translateY, displayScene.scale, 0)
        // Listeners are skipped only while the scene stays at identity. Going from identity to a
        // transform T notifies T and stores it as owner. Each later frame under T notifies again,
        // and a return to identity notifies null once and resets owner.
        if (!(transform == null && observerHub.owner == null)) {
            observerHub.listeners.forEach { callback -> (callback as ItemObserverHub.Callback).onChanged(transform) }
            observerHub.owner = transform
        }

        val context = this.context

        // The sticker renderer and its item renderer take the scene's size as their view and
        // canvas size. Its item filter is created and initialised only when not yet initialised.
        if (overlayRender == null) {
            overlayRender = StickerRenderer(context)
        }
        val scene2 = composition
        if (scene2 != null) {
            val stickerRenderer = overlayRender!!
            stickerRenderer.captureState.renderer = this
            val surfaceWidth = scene2.width
            val surfaceHeight = scene2.height
            stickerRenderer.viewWidth = surfaceWidth
            stickerRenderer.viewHeight = surfaceHeight
            val renderer = stickerRenderer.itemRenderer
            renderer.width = surfaceWidth
            renderer.height = surfaceHeight
            if (!GlUtils.isInitialized(renderer.filter)) {
                val glFilter = GlFilter(renderer.context)
                renderer.filter = glFilter
                glFilter.init()
            }
            val glFilter = renderer.filter!!
            glFilter.outputWidth = surfaceWidth
            glFilter.outputHeight = surfaceHeight
            stickerRenderer.canvasSize = GLSize.create(surfaceWidth, surfaceHeight)
        }

        val currentSourceBuffer = sourceBuffer
        // For example, a 720x1280 buffer with a 1080x1920 scene is released and a 1080x1920 one is
        // obtained; the same rule applies to secondaryBuffer and outputBuffer.
        if (currentSourceBuffer == null || !currentSourceBuffer.isValid() ||
            currentSourceBuffer.width != composition!!.width || currentSourceBuffer.height != composition!!.height) {
            if (currentSourceBuffer != null) currentSourceBuffer.release()
            sourceBuffer = FramebufferPool.getInstance(context).obtain(composition!!.width, composition!!.height)
        }

        blendRender!!.resize(composition!!.width, composition!!.height)

        val currentSecondaryBuffer = secondaryBuffer
        if (currentSecondaryBuffer == null || !currentSecondaryBuffer.isValid() ||
            currentSecondaryBuffer.width != composition!!.width || currentSecondaryBuffer.height != composition!!.height) {
            if (currentSecondaryBuffer != null) currentSecondaryBuffer.release()
            secondaryBuffer = FramebufferPool.getInstance(context).obtain(composition!!.width, composition!!.height)
        }

        if (frameRenderer == null) {
            frameRenderer = FrameRenderer(context)
        }

        // Created once, sized to the scene and given its shader. Its inner RenderTarget is sized
        // from the converter's own width and height set just before. Later frames resize it only
        // once initialized.
        val converter = maskConverter
        if (converter == null) {
            maskConverter = OverlayConverter(context).apply {
                logTag = "MaskTextureConverter"
                setOutputSize(composition!!.width, composition!!.height)
                if (!initialized) {
                    initShader()
                    if (overlayRenderer == null) {
                        overlayRenderer = RenderTarget().apply { init() }
                        overlayRenderer!!.resize(width, height)
                    }
                    initialized = true
                }
            }
        } else if (converter.initialized) {
            converter.setOutputSize(composition!!.width, composition!!.height)
        }

        val currentOutputBuffer = outputBuffer

        // A fresh outputBuffer also sets needsRender, so the scene is redrawn after a resize.
        if (currentOutputBuffer == null || !currentOutputBuffer.isValid() ||
            currentOutputBuffer.width != composition!!.width || currentOutputBuffer.height != composition!!.height) {
            outputBuffer?.release()
            outputBuffer = FramebufferPool.getInstance(context).obtain(composition!!.width, composition!!.height)
            composition!!.needsRender = true
        }

        val stickerRenderer = overlayRender!!
        val currentFrameRenderer = frameRenderer!!
        val targetBuffer = sourceBuffer!!
        val editorScene = stickerRenderer.editorManager.scene!!
        // When needsRender is false, everything up to the final passes is skipped and sourceBuffer
        // keeps what an earlier frame drew.
        if (editorScene.needsRender) {
            DebugLogger.log(targetBuffer.textureIds[0], "ImageRender", StringBuilder("imageBuffer = "))
            val rendererWidth = stickerRenderer.viewWidth
            val rendererHeight = stickerRenderer.viewHeight
            val state = currentFrameRenderer.state
            // Layers are drawn at the sticker renderer's view size, which was set to the scene's
            // size above.
            state.width = rendererWidth
            state.height = rendererHeight
            val framebufferIds = targetBuffer.framebufferIds
            GlUtils.bindFramebuffer(framebufferIds[0])

            // Draw every layer into the source buffer
            for (index in editorScene.layers!!.indices) {
                val layer = editorScene.layers!![index]
                val texture = layer.currentTexture
                if (texture != null && texture.isValid()) {
                    var textureId = texture.texId
                    val cutoutBuffer: RenderTarget2?
                    if (layer.showOriginal) {
                        if (GlUtils.isValidTexture(layer.originalTexture)) {
                            textureId = layer.originalTexture!!.texId
                            Log.e(" Original ", " OriginalTextureInfo " + layer.originalTexture.toString())
                        }
                        cutoutBuffer = null
                    } else if (!layer.useCurrentTexture) {
                        if (state.cutoutRenderer == null) {
                            state.cutoutRenderer = CutoutRenderer(state.context)
                        }
                        // The cutout renderer is created on first need; its result is kept in
                        // cutoutBuffer so it can be freed once drawn.
                        cutoutBuffer = state.cutoutRenderer!!.process(texture, layer)
                        if (GlUtils.isValidTarget(cutoutBuffer)) {
                            textureId = cutoutBuffer!!.textureIds[0]
                        }
                    } else {
                        if (GlUtils.isValidTexture(layer.currentTexture)) {
                            textureId = layer.currentTexture!!.texId
                            Log.e(" Current ", " CurrentTextureInfo " + layer.currentTexture.toString())
                        }
                        cutoutBuffer = null
                    }
                    state.obtainFilter().onOutputSizeChanged(state.width, state.height)
                    // The filter size and sourceBuffer binding are set again after any cutout
                    // pass, so each layer lands in sourceBuffer whatever process() left bound.
                    GlUtils.bindFramebuffer(framebufferIds[0])
                    state.obtainFilter().setMvpMatrix(MatrixUtils.IDENTITY)
                    if (state.glRenderer == null) {
                        state.glRenderer = GlRenderer.getInstance(state.context)
                    }
                    // Each layer is drawn full-frame with the identity matrix into the same
                    // framebuffer, in list order.
                    state.glRenderer!!.draw(state.obtainFilter(), textureId, framebufferIds[0], GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER)
                    // Frees this layer's temporary cutout result; it is null in the other two
                    // cases.
                    GlUtils.releaseQuietly(cutoutBuffer)
                }
            }

            val compositor = currentFrameRenderer.compositor
            // The compositor's colour comes from the cached accent colour and is pushed to the
            // blend filter when one exists.
            compositor.color = ColorCacheHolder.getInstance().accentColor
            val color = compositor.color
            val blendFilter = compositor.blendFilter
            if (blendFilter != null) {
                blendFilter.setColor(color)
            }
            val compositorContext = compositor.context
            val selectedLayer = editorScene.currentLayer()
            // Clone/vignette work applies only to a selected layer that is not showing its
            // original and has a non-empty vignette. Every other case reports false to
            // ResultHolder.
            if (selectedLayer != null && !selectedLayer.showOriginal && !selectedLayer.vignette.isEmpty()) {
                // A closed vignette with a valid cached clone bitmap and texture reuses them
                // instead of running the clone again.
                if (selectedLayer.vignette.closed && ImageUtils.isValid(selectedLayer.cloneBitmap) &&
                    GlUtils.isValidTexture(selectedLayer.cloneTexture)) {
                    if (ImageUtils.isValid(selectedLayer.cloneBitmap) && GlUtils.isValidTexture(selectedLayer.cloneTexture)) {
                        // Reuse the cached clone result
                        val blendBuffer = FramebufferPool.getInstance(compositorContext).obtain(targetBuffer.width, targetBuffer.height)
                        GlUtils.bindFramebuffer(blendBuffer.framebufferIds[0])
                        compositor.blendFilter!!.setInputTexture(selectedLayer.cloneTexture!!.texId, true)
                        val cachedBlendFilter = compositor.blendFilter!!
                        cachedBlendFilter.setInteger(cachedBlendFilter.flagLocation, 0)
                        compositor.blendFilter!!.setColor(compositor.color)
                        compositor.blendFilter!!.setMvpMatrix(MatrixUtils.IDENTITY)
                        val glRenderer = GlRenderer.getInstance(compositorContext)
                        val sourceTexture = targetBuffer.textureIds[0]
                        glRenderer.drawInto(sourceTexture, blendBuffer, compositor.blendFilter!!)
                        compositor.blendInto(blendBuffer.textureIds[0], targetBuffer)
                        blendBuffer.release()
                    } else {
                        GlUtils.releaseTexture(selectedLayer.cloneTexture)
                    }
                } else {
                    // Otherwise any stale cached clone is freed before a new one is computed.
                    ImageUtils.recycleBitmap(selectedLayer.cloneBitmap)
                    GlUtils.releaseTexture(selectedLayer.cloneTexture)
                    val sourcePoints = selectedLayer.vignette.strokes
                    val targetPoints = selectedLayer.vignette.erasedStrokes
                    // A clone needs scene markers and both non-empty stroke lists; without them
                    // the result is reported as false.
                    if (editorScene.markers.isNotEmpty() && !sourcePoints.isNullOrEmpty() && !targetPoints.isNullOrEmpty()) {
                        val previousCloneRenderer = compositor.cloneRenderer
                        // A visible vignette means its mask changed: the old input texture is
                        // deleted and set to -1, and the old blend texture is freed.
                        if (previousCloneRenderer != null && selectedLayer.vignette.visible) {
                            GlErrorCheck.deleteTexture(previousCloneRenderer.inputTexture)
                            previousCloneRenderer.inputTexture = -1
                            GlUtils.releaseQuietly(previousCloneRenderer.blendTexture)
                            previousCloneRenderer.blendTexture = null
                        }
                        val cloneRenderer = compositor.cloneRenderer!!
                        val bufferWidth = targetBuffer.width
                        val bufferHeight = targetBuffer.height
                        // The clone renderer follows the size of sourceBuffer.
                        if (cloneRenderer.width != bufferWidth || cloneRenderer.height != bufferHeight) {
                            cloneRenderer.width = bufferWidth
                            cloneRenderer.height = bufferHeight
                        }
                        val property = selectedLayer.vignette
                        var cloneResult: RenderTarget2?
                        try {
                            // The ImageClone engine is created and initialised only once per clone
                            // renderer.
                            if (!cloneRenderer.initialized) {
                                val imageClone = ImageClone()
                                cloneRenderer.imageClone = imageClone
                                imageClone.init(cloneRenderer.context, ImageCloneParam())
                                cloneRenderer.initialized = true
                            }
                            // The mask is reloaded when there is no input texture (-1) or visible
                            // is set, and visible is then cleared. On the first frame inputTexture
                            // is -1, so it loads; the next frame skips the load unless the mask is
                            // marked visible again.
                            if (cloneRenderer.inputTexture == -1 || property.visible) {
                                cloneRenderer.inputTexture = GlErrorCheck.loadTexture(property.maskBitmap, -1, false)
                                property.visible = false
                            }
                            cloneResult = if (cloneRenderer.prepareInputTexture(property)) {
                                cloneRenderer.updateParams(property)
                                cloneRenderer.blendTexture
                            } else {
                                null
                            }
                        } catch (e: Throwable) {
                            cloneResult = null
                        }
                        if (!GlUtils.isValidTarget(cloneResult)) {
                            ResultHolder.callback?.onResult(false)
                        } else {
                            // The clone result is drawn through the overlay filter into a new
                            // buffer and blended into sourceBuffer. Whether that buffer is valid
                            // is reported to the callback, and the buffer is released.
                            compositor.overlayFilter.setTextureId(cloneResult!!.textureIds[0])
                            val overlayFilter = compositor.overlayFilter
                            val resultTexture = cloneResult.textureIds[0]
                            overlayFilter.setMvpMatrix(MatrixUtils.IDENTITY)
                            overlayFilter.onOutputSizeChanged(targetBuffer.width, targetBuffer.height)
                            val rendered = GlRenderer.getInstance(compositorContext)
                                .renderToBuffer(overlayFilter, resultTexture, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER)
                            compositor.blendInto(rendered.textureIds[0], targetBuffer)
                            ResultHolder.callback?.onResult(GlUtils.isValidTarget(rendered))
                            rendered.release()
                        }
                    } else {
                        ResultHolder.callback?.onResult(false)
                    }
                }
            } else {
                ResultHolder.callback?.onResult(false)
            }

            val lottieItem = stickerRenderer.editorManager.lottieItem()
            val manager = stickerRenderer.editorManager
            // The Lottie pass runs only when the scene has animated items and a visible Lottie
            // item exists. Its renderer and filter are created on first need and sized to the
            // view.
            if ((if (manager.scene == null) 0 else manager.scene!!.animatedItems.size) > 0 && lottieItem != null && !lottieItem.hidden) {
                if (stickerRenderer.lottieRenderer == null) {
                    stickerRenderer.lottieRenderer = LottieOverlayRenderer(stickerRenderer.context)
                }
                val lottieRenderer = stickerRenderer.lottieRenderer!!
                val lottieWidth = stickerRenderer.viewWidth
                val lottieHeight = stickerRenderer.viewHeight
                lottieRenderer.width = lottieWidth
                lottieRenderer.height = lottieHeight
                if (!GlUtils.isInitialized(lottieRenderer.filter)) {
                    val glFilter = GlFilter(lottieRenderer.context)
                    lottieRenderer.filter = glFilter
                    glFilter.init()
                }
                val lottieFilter = lottieRenderer.filter
                lottieFilter.outputWidth = lottieWidth
                lottieFilter.outputHeight = lottieHeight
                val engine = stickerRenderer.editorManager.getEngine(stickerRenderer.context, stickerRenderer.canvasSize)
                val currentLottieItem = stickerRenderer.editorManager.lottieItem()!!
                // The item is initialised with the engine the first time and updated on later
                // frames.
                if (!currentLottieItem.isInitialized()) {
                    currentLottieItem.init(engine)
                } else {
                    currentLottieItem.update()
                }
                val overlayRenderer = stickerRenderer.lottieRenderer!!
                overlayRenderer.engine = engine
                val frameItem = stickerRenderer.editorManager.lottieItem()
                // The drawer is created on first need and given the current engine, under the
                // overlay renderer's own lock.
                synchronized(overlayRenderer) {
                    if (overlayRenderer.drawer == null) {
                        overlayRenderer.drawer = LottieFrameDrawer(overlayRenderer.context)
                    }
                    val drawer = overlayRenderer.drawer!!
                    drawer.engine = overlayRenderer.engine
                    overlayRenderer.drawer = drawer
                    val lottieBuffer = FramebufferPool.getInstance(overlayRenderer.context).obtain(overlayRenderer.width, overlayRenderer.height)
                    GlUtils.bindFramebuffer(lottieBuffer.framebufferIds[0])
                    overlayRenderer.drawer!!.setSize(overlayRenderer.width, overlayRenderer.height)
                    // The Lottie frame is drawn over sourceBuffer's texture into a temporary
                    // buffer and then copied back into sourceBuffer's framebuffer. This way one
                    // texture is never sampled while its own framebuffer is the target.
                    overlayRenderer.drawer!!.draw(targetBuffer.textureIds[0], lottieBuffer.framebufferIds[0], frameItem)
                    val lottieTexture = lottieBuffer.textureIds[0]
                    val targetFramebuffer = targetBuffer.framebufferIds[0]
                    if (!GlUtils.isInitialized(overlayRenderer.filter)) {
                        val glFilter = GlFilter(overlayRenderer.context)
                        overlayRenderer.filter = glFilter
                        glFilter.init()
                    }
                    val copyFilter = overlayRenderer.filter
                    val copyWidth = overlayRenderer.width
                    val copyHeight = overlayRenderer.height
                    copyFilter.outputWidth = copyWidth
                    copyFilter.outputHeight = copyHeight
                    overlayRenderer.glRenderer.draw(copyFilter, lottieTexture, targetFramebuffer, GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER)
                    lottieBuffer.release()
                }
            }

            // Overlay order: without overlaysOnTop, overlays are drawn here before items. With
            // overlaysOnTop and overlaysSeparate, they go onto a copied layer buffer below. With
            // overlaysOnTop alone, they are drawn after the items at the end.
            if (!editorScene.overlaysOnTop) {
                stickerRenderer.drawOverlays(targetBuffer)
            }
            // Overlays drawn in their own pass onto a copy of the frame
            if (editorScene.overlaysOnTop && editorScene.overlaysSeparate) {
                if (stickerRenderer.textureRenderer == null) {
                    val glFilter = GlFilter(stickerRenderer.context)
                    stickerRenderer.textureRenderer = glFilter
                    glFilter.init()
                }
                val layerBuffer = FramebufferPool.getInstance(stickerRenderer.context).obtain(stickerRenderer.viewWidth, stickerRenderer.viewHeight)
                val snapshot = GlTextureInfo()
                // The current frame is read back to a bitmap and uploaded as a texture, then drawn
                // into a pooled buffer of view size.
                snapshot.loadBitmap(targetBuffer.toBitmap(), false)
                val layerFilter = stickerRenderer.textureRenderer!!
                val layerWidth = stickerRenderer.viewWidth
                val layerHeight = stickerRenderer.viewHeight
                layerFilter.outputWidth = layerWidth
                layerFilter.outputHeight = layerHeight
                stickerRenderer.resourceManager.draw(layerFilter, snapshot.texId, layerBuffer.framebufferIds[0], GlQuadBuffers.VERTEX_BUFFER, GlQuadBuffers.TEXTURE_BUFFER)
                val itemManager = stickerRenderer.editorManager
                val itemScene = itemManager.scene
                val items: MutableList<BaseItem>
                if (itemScene == null) {
                    items = ArrayList()
                } else {
                    val currentLayer = itemScene.currentLayer()
                    if (currentLayer != null) {
                        // Every ShapeItem is kept; any other item is kept only if it is neither
                        // the current layer nor selected. With no scene or no current layer, the
                        // list is empty.
                        items = itemManager.items.filter { item ->
                            item is ShapeItem || item != currentLayer && !item.selected
                        }.toMutableList()
                        // Only the first ShapeItem in the list is swapped for its copy; the loop
                        // stops there.
                        for (index in 0 until items.size) {
                            val item = items[index]
                            if (item is ShapeItem) {
                                // Background is drawn from an unselected copy with its curves reset
                                val copy = item.copyShape()
                                copy.selected = false
                                // Its own effect copy, so the reset leaves the item's curves alone
                                copy.effect = item.effect?.copy()
                                val property = copy.effect
                                if (property is AdjustProperty) {
                                    val curves = property.levelsProperty
                                    curves.luminanceCurve.resetPoints()
                                    curves.redCurve.resetPoints()
                                    curves.greenCurve.resetPoints()
                                    curves.blueCurve.resetPoints()
                                }
                                items[index] = copy
                                break
                            }
                        }
                    } else {
                        items = ArrayList()
                    }
                }
                // A copy of the list is drawn, then the overlays; the default framebuffer is
                // rebound and the snapshot and layer buffer are freed.
                stickerRenderer.drawItems(layerBuffer, ArrayList(items))
                stickerRenderer.drawOverlays(layerBuffer)
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
                snapshot.release()
                layerBuffer.release()
            }

            val layerManager = stickerRenderer.editorManager
            val layerScene = layerManager.scene
            // Layer items are drawn only when the manager has a current layer and showLayers is
            // on, and the scene's current layer is not showing its original.
            if ((if (layerScene == null || layerScene.currentLayer() == null) false else layerManager.showLayers) &&
                !editorScene.currentLayer()!!.showOriginal) {
                val currentTimeMillis = System.currentTimeMillis()
                val currentManager = stickerRenderer.editorManager
                val itemManager = currentManager
                // The layer item, if any, is initialised or updated with the engine and rendered
                // into sourceBuffer before the item list. The whole step's time is logged.
                val layerItem = if (itemManager.scene == null) null else itemManager.layerItem
                if (layerItem != null) {
                    val engine = currentManager.getEngine(stickerRenderer.context, stickerRenderer.canvasSize)
                    if (!layerItem.isInitialized()) {
                        layerItem.init(engine)
                    } else {
                        layerItem.update()
                    }
                    val itemRenderer = stickerRenderer.itemRenderer
                    itemRenderer.engine = engine
                    itemRenderer.render(targetBuffer, layerItem)
                }
                stickerRenderer.drawItems(targetBuffer, stickerRenderer.editorManager.renderItems())
                Logger2.logDuration("LayerRenderTime", System.currentTimeMillis() - currentTimeMillis)
            }
            // The on-top overlays that have no separate pass are drawn last, over the items.
            if (editorScene.overlaysOnTop && !editorScene.overlaysSeparate) {
                stickerRenderer.drawOverlays(targetBuffer)
            }
        }

        // secondaryBuffer is displayed only when blendRender reports that it drew into it.
        var displayBuffer = sourceBuffer!!
        if (blendRender!!.draw(displayBuffer.textureIds[0], secondaryBuffer!!.framebufferIds[0])) {
            displayBuffer = secondaryBuffer!!
        }
        val finalScene = composition!!
        // Without a mask, baseRender draws the chosen buffer directly; with one, the buffer is
        // first converted into outputBuffer.
        if (!finalScene.maskEnabled) {
            baseRender!!.render(frameRenderer!!.state, displayBuffer, finalScene)
        } else {
            maskConverter!!.convert(displayBuffer.textureIds[0], outputBuffer!!.framebufferIds[0])
            baseRender!!.render(frameRenderer!!.state, outputBuffer!!, composition!!)
        }

        // Post-draw tasks run after the final pass, so they see this frame's output.
        runGlTasks(glTaskQueue.postDrawTasks)
        synchronized(this) {
            // A capture the scene asks for (mNeedCapture) reads this frame's picture back for pendingFrame.
            overlayRender?.captureFrame(if (finalScene.maskEnabled) outputBuffer!! else displayBuffer)
        }
        }
    }

    /**
     * A zero or negative size is only logged. Otherwise baseRender takes the view size and its
     * mask and overlay programs are ensured. A 50/50 mix program of two textures is built only
     * when missing or uninitialised, sampling both with the first coordinate set.
     */
    override fun onSurfaceChanged(gl: GL10?, w: Int, h: Int) {
        Logger2.log("ImageTextureRender", " onSurfaceChanged width ${w} height ${h}")
        if (w > 0 && h > 0) {
            val renderer = baseRender
            if (renderer != null) {
                renderer.viewWidth = w
                renderer.viewHeight = h
                val rendererContext = renderer.mContext
                // runCatching turns a program not yet set into null for ensureProgram.
                renderer.maskRenderer = ShaderFilters.ensureProgram(rendererContext, runCatching { renderer.maskRenderer }.getOrNull())
                renderer.overlayRenderer = ShaderFilters.ensureProgram(rendererContext, runCatching { renderer.overlayRenderer }.getOrNull())
                var mixProgram = runCatching { renderer.compositeRenderer }.getOrNull()
                if (!GlUtils.isInitialized(mixProgram)) {
                    mixProgram = ShaderFilter(
                        rendererContext,
                        "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                        "precision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2; // TODO: This is not used\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nvoid main()\n{\n    highp vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n    highp vec4 blendColor = texture2D(inputImageTexture2, textureCoordinate);\n    gl_FragColor = mix(baseColor, blendColor, 0.5);\n}\n"
                    )
                    mixProgram.init()
                }
                renderer.compositeRenderer = mixProgram!!
            }
        }
    }

    /**
     * Marks the surface ready unless released. blendRender's copy filter and alpha-colour filter
     * are set up once, guarded by its initialized flag.
     */
    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        Logger2.log("ImageTextureRender", " onSurfaceCreated ")
        if (released) return
        surfaceReady = true

        val overlay = blendRender
        if (overlay != null && !overlay.initialized) {
            val overlayContext = overlay.context
            if (!GlUtils.isInitialized(overlay.framebuffer)) {
                val glFilter = GlFilter(overlayContext)
                overlay.framebuffer = glFilter
                glFilter.init()
            }
            overlay.blurFilter = AlphaColorReplaceFilter.create(overlayContext, overlay.blurFilter)
            overlay.initialized = true
        }
    }

    /**
     * Runs tasks oldest first, removing each before it runs so it never runs twice. Tasks added
     * while draining also run in this call. A throwing task is logged and ends the drain, and the
     * tasks after it wait for the next call.
     */
    private fun runGlTasks(tasks: MutableList<() -> Unit>) {
        try {
            while (tasks.isNotEmpty()) {
                val task = if (tasks.isNotEmpty()) tasks.removeAt(0) else null
                task?.invoke()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Set by every constructor and cleared only by release() of that same renderer.
     */
    companion object {
        /** The renderer of the open editor, or null when none is live. */
        @Volatile
        @JvmStatic
        var instance: ImageTextureRender? = null
    }
}
