/*
 * Draws lipstick onto a face image as a chain of offscreen GL passes. A colour or blend pass
 * builds a lipstick layer, an optional mask pass weights it, and SingleFaceLipstick composites the
 * result into the group's output framebuffer. LipstickState holds the per-frame settings (colour,
 * blend modes, strength) and the filters cached between frames, while this class owns the input
 * and mask frames and the pass-through fallback. Every intermediate target comes from
 * FramebufferPool and is released within the same draw. onOutputSizeChanged must run before
 * drawing so that the state and the single-face helper know the frame size.
 */
package app.lipstick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import com.jalralin.process.R;

import app.edit.FaceDetectProperty;
import app.edit.TextProperty3;
import app.fentarel.EditorCacheDirs;
import app.filter.gpu.AlphaFilter;
import app.filter.gpu.ColorBlendFilter;
import app.gl.GlUtils;
import app.gl.GlUtils2;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;

import base.FilterGroup;
import base.GlFilter;

import factory.BlurFilter;

import geometry2.GlQuadBuffers;

import gpu.FramebufferPool;
import gpu.RenderTarget2;

import logging.Logger2;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Objects;

public final class LipstickFilterGroup extends FilterGroup {
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public FaceDetectProperty faceInfo;
    public SingleFaceLipstick singleFaceFilter;
    public LipstickState lipstickState;
    public GlFilter passFilter;
    public PremultipliedFilter premultipliedFilter;
    public TextProperty3 faceData;
    public BlurFilter multiplyFilter;
    /**
     * The lipstick path runs only when this frame passes GlUtils.isFrameValid; otherwise onDraw
     * falls back to the plain group draw.
     */
    public RenderTarget2 inputFrame;
    /**
     * Optional mask. When valid, the lipstick layer is weighted by it through the alpha and
     * overlay filters before compositing.
     */
    public RenderTarget2 maskFrame;
    /**
     * Set true once onDestroy has run.
     */
    public boolean released;
    /**
     * When true, onDraw skips every lipstick pass and draws through the plain group.
     */
    public boolean bypass;
    /** Set by the makeup group when the inner lip gap is small; picks the closed-mouth lip and gloss images. */
    public boolean lipsClosed;

    public LipstickFilterGroup(Context context) {
        super(context);
    }

    /**
     * Frees pooled frames first, then destroys each filter only if GlUtils reports it initialized,
     * nulling each field so a repeated call finds nothing left to destroy. The state and
     * single-face helpers are dropped as well, so a later draw needs them rebuilt.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger2.log("GPUImageLipstickFilter", " onDestroy");
        releaseFrame(this.inputFrame);
        releaseFrame(this.maskFrame);
        if (GlUtils.isInitialized(this.passFilter)) {
            GlUtils.destroyFilter(this.passFilter);
            this.passFilter = null;
        }
        if (GlUtils.isFilterReady(this.multiplyFilter)) {
            GlUtils.destroyFilter(this.multiplyFilter);
            this.multiplyFilter = null;
        }
        if (GlUtils.isInitialized(this.premultipliedFilter)) {
            GlUtils.destroyFilter(this.premultipliedFilter);
            this.premultipliedFilter = null;
        }
        LipstickState state = this.lipstickState;
        if (state != null) {
            if (GlUtils.isInitialized(state.beautyFilter)) {
                GlUtils.destroyFilter(state.beautyFilter);
                state.beautyFilter = null;
            }
            if (GlUtils.isInitialized(state.strengthFilter)) {
                GlUtils.destroyFilter(state.strengthFilter);
                state.strengthFilter = null;
            }
            if (GlUtils.isInitialized(state.lipstickFilter)) {
                GlUtils.destroyFilter(state.lipstickFilter);
                state.lipstickFilter = null;
            }
            if (GlUtils.isInitialized(state.overlayFilter)) {
                GlUtils.destroyFilter(state.overlayFilter);
                state.overlayFilter = null;
            }
            if (GlUtils.isInitialized(state.baseFilter)) {
                GlUtils.destroyFilter(state.baseFilter);
                state.baseFilter = null;
                // The solid colour texture is released only when the base filter was live, which
                // ties its lifetime to that filter.
                GlUtils.releaseTexture(state.effectFilter);
            }
            this.lipstickState = null;
        }
        SingleFaceLipstick singleFaceLipstick = this.singleFaceFilter;
        if (singleFaceLipstick != null) {
            if (GlUtils.isInitialized(singleFaceLipstick.smoothFilter)) {
                GlUtils.destroyFilter(singleFaceLipstick.smoothFilter);
                singleFaceLipstick.smoothFilter = null;
            }
            if (GlUtils.isInitialized(singleFaceLipstick.outFilter)) {
                GlUtils.destroyFilter(singleFaceLipstick.outFilter);
                singleFaceLipstick.outFilter = null;
            }
            this.singleFaceFilter = null;
        }
        this.textureBuffer = null;
        this.vertexBuffer = null;
        // Marks the group released and clears bypass, so a fresh setup starts in the full lipstick
        // path.
        this.released = true;
        this.bypass = false;
    }

    /**
     * Does nothing until the group is initialized. The lipstick layer is drawn into a pooled
     * target, optionally masked, then composited by SingleFaceLipstick into outputFrameBuffer.
     * When bypass is set, the input frame is invalid, or the pooled target is invalid, the plain
     * group draw runs instead.
     */
    @Override
    public final void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        if (this.initialized) {
            if (this.bypass) {
                super.onDraw(textureId, vertexBuffer, textureBuffer);
            } else if (GlUtils.isFrameValid(this.inputFrame)) {
                // Receives the lipstick layer: its framebuffer is the destination of every case
                // below, and its texture feeds the mask and composite steps. It is released at the
                // end of this branch.
                RenderTarget2 renderTarget2 = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
                LipstickState lipstickState = this.lipstickState;
                int[] framebufferIds = renderTarget2.framebufferIds;
                int[] textureIds = renderTarget2.textureIds;
                int frameBufferId = framebufferIds[0];
                // Solid texture in the current lipstick colour, used as the second input of the
                // colour passes.
                GlTextureInfo colorTexture = lipstickState.effectFilter;
                lipstickState.baseFilter.onOutputSizeChanged(lipstickState.width, lipstickState.height);
                // Rebuild the solid color texture only when the lipstick color changes
                if (!Objects.equals(lipstickState.colorHex, lipstickState.faceInfo.color)) {
                    lipstickState.colorHex = lipstickState.faceInfo.color;
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse. For example, "#FF0000" gives 0xFFFF0000, which becomes a one-colour
                    // ARGB_4444 bitmap uploaded into the texture.
                    lipstickState.colorValue = Color.parseColor(lipstickState.colorHex);
                    colorTexture.loadBitmap(ImageUtils.createSolidBitmap(lipstickState.colorValue, Bitmap.Config.ARGB_4444), true);
                }

                // frameIndex caches the blend mode the current lipstickFilter was built for. The
                // same mode reuses that filter; a new mode destroys it and asks
                // EditorCacheDirs.createBlendFilter for a replacement, so a change from 3 to 15
                // rebuilds it before the switch below.
                int blendMode = lipstickState.faceInfo.shadowX;
                if (lipstickState.frameIndex == blendMode) {
                    if (lipstickState.lipstickFilter != null) {
                        // The cached filter is still run through init and resized on every frame,
                        // so it matches the current size.
                        lipstickState.lipstickFilter.init();
                        lipstickState.lipstickFilter.onOutputSizeChanged(lipstickState.width, lipstickState.height);
                    }
                } else {
                    GlUtils.destroyFilter(lipstickState.lipstickFilter);
                    lipstickState.lipstickFilter = null;
                    lipstickState.frameIndex = blendMode;
                    lipstickState.lipstickFilter = EditorCacheDirs.createBlendFilter(lipstickState.frameIndex, lipstickState.context);
                    lipstickState.lipstickFilter.init();
                    lipstickState.lipstickFilter.onOutputSizeChanged(lipstickState.width, lipstickState.height);
                }
                // The same blend mode picks the pass sequence. Each sequence ends with the layer
                // written into renderTarget2's framebuffer.
                switch (lipstickState.faceInfo.shadowX) {
                    // Three passes: the input is faded to a fixed alpha of 0.4, lipstickFilter
                    // blends that faded copy over the input, and the strength filter tints the
                    // result with the lipstick colour at faceInfo.textSize before baseFilter
                    // copies it out.
                    case 3: {
                        int frameWidth = lipstickState.width;
                        int frameHeight = lipstickState.height;
                        AlphaFilter alphaFilter = lipstickState.beautyFilter;
                        if (!GlUtils.isInitialized(alphaFilter)) {
                            alphaFilter = new AlphaFilter(lipstickState.context);
                            alphaFilter.init();
                        }
                        lipstickState.beautyFilter = alphaFilter;
                        RenderTarget2 alphaFrame = FramebufferPool.getInstance(lipstickState.context).obtain(frameWidth, frameHeight);
                        GLES20.glBindFramebuffer(36160, alphaFrame.framebufferIds[0]);
                        lipstickState.beautyFilter.setAlpha(0.4f);
                        AlphaFilter alphaFilter2 = lipstickState.beautyFilter;
                        alphaFilter2.width = frameWidth;
                        alphaFilter2.height = frameHeight;
                        GLES20.glViewport(0, 0, frameWidth, frameHeight);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(16640);
                        lipstickState.beautyFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        GLES20.glBindFramebuffer(36160, 0);
                        // lipstickFilter takes the faded copy as its second input and the original
                        // texture as its first.
                        RenderTarget2 renderToFrame = lipstickState.renderToFrame(textureId, alphaFrame.textureIds[0], lipstickState.width, lipstickState.height);
                        int blendedTexture = renderToFrame.textureIds[0];
                        int colorValue = lipstickState.colorValue;
                        int strengthWidth = lipstickState.width;
                        int strengthHeight = lipstickState.height;
                        // The multiply-blend strength filter is built lazily from a raw resource
                        // and kept in the state for later frames.
                        if (!GlUtils.isInitialized(lipstickState.strengthFilter)) {
                            lipstickState.strengthFilter = new LipstickStrengthFilter(lipstickState.context, "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}", GlUtils.readRawText(R.raw.gpu_lipstick_multiply_blend_filter, lipstickState.context));
                            lipstickState.strengthFilter.init();
                        }
                        lipstickState.strengthFilter.onOutputSizeChanged(lipstickState.width, lipstickState.height);
                        RenderTarget2 strengthFrame = FramebufferPool.getInstance(lipstickState.context).obtain(strengthWidth, strengthHeight);
                        GLES20.glBindFramebuffer(36160, strengthFrame.framebufferIds[0]);
                        LipstickStrengthFilter lipstickStrengthFilter = lipstickState.strengthFilter;
                        // setFloat takes the value first and the uniform location second.
                        lipstickStrengthFilter.setFloat(lipstickState.faceInfo.textSize, lipstickStrengthFilter.strengthLocation);
                        lipstickState.strengthFilter.setFloatArray(lipstickState.strengthFilter.inputColorLocation, GlUtils2.colorToFloatArray(colorValue));
                        // The blended layer is bound as the second input while the original
                        // texture is drawn as the first.
                        lipstickState.strengthFilter.setInputTexture(blendedTexture, true);
                        lipstickState.strengthFilter.onOutputSizeChanged(strengthWidth, strengthHeight);
                        GLES20.glViewport(0, 0, strengthWidth, strengthHeight);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(16640);
                        lipstickState.strengthFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        GLES20.glBindFramebuffer(36160, 0);
                        // baseFilter copies the strength pass into renderTarget2's framebuffer.
                        lipstickState.renderer.render(lipstickState.baseFilter, strengthFrame.textureIds[0], frameBufferId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        // All three pooled targets are released only after the final copy has read
                        // from them.
                        lipstickState.releaseFrame(alphaFrame);
                        lipstickState.releaseFrame(renderToFrame);
                        lipstickState.releaseFrame(strengthFrame);

                        break;
                    }
                    // The strength goes to the blend weight uniform only when the cached filter is
                    // a ColorBlendFilter. The solid colour texture then goes straight in as the
                    // second input, with no alpha pre-pass.
                    case 15:
                        if (GlUtils.isInitialized(lipstickState.lipstickFilter) && (lipstickState.lipstickFilter instanceof ColorBlendFilter)) {
                            ColorBlendFilter colorBlendFilter = (ColorBlendFilter) lipstickState.lipstickFilter;
                            colorBlendFilter.setFloat(lipstickState.faceInfo.textSize, colorBlendFilter.blendWeightLocation);
                        }
                        RenderTarget2 colorFrame = lipstickState.renderToFrame(textureId, colorTexture.texId, lipstickState.width, lipstickState.height);
                        lipstickState.renderer.render(lipstickState.baseFilter, colorFrame.textureIds[0], frameBufferId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        lipstickState.releaseFrame(colorFrame);
                        break;
                    // With an initialized lipstickFilter, the solid colour is faded to the
                    // strength alpha, blended over the input, and the result is drawn once more
                    // through lipstickFilter into the output. Without one, baseFilter copies the
                    // input unchanged.
                    default:
                        if (GlUtils.isInitialized(lipstickState.lipstickFilter)) {
                            int colorTextureId = colorTexture.texId;
                            int frameWidth = lipstickState.width;
                            int frameHeight = lipstickState.height;
                            float strength = lipstickState.faceInfo.textSize;
                            AlphaFilter alphaFilter = lipstickState.beautyFilter;
                            if (!GlUtils.isInitialized(alphaFilter)) {
                                alphaFilter = new AlphaFilter(lipstickState.context);
                                alphaFilter.init();
                            }
                            lipstickState.beautyFilter = alphaFilter;
                            RenderTarget2 alphaFrame = FramebufferPool.getInstance(lipstickState.context).obtain(frameWidth, frameHeight);
                            GLES20.glBindFramebuffer(36160, alphaFrame.framebufferIds[0]);
                            // The alpha applied to the colour texture is faceInfo.textSize, the
                            // same strength used by the other cases.
                            lipstickState.beautyFilter.setAlpha(strength);
                            AlphaFilter sizedFilter = lipstickState.beautyFilter;
                            sizedFilter.width = frameWidth;
                            sizedFilter.height = frameHeight;
                            GLES20.glViewport(0, 0, frameWidth, frameHeight);
                            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                            GLES20.glClear(16640);
                            lipstickState.beautyFilter.onDraw(colorTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                            GLES20.glBindFramebuffer(36160, 0);
                            RenderTarget2 blendedFrame = lipstickState.renderToFrame(textureId, alphaFrame.textureIds[0], lipstickState.width, lipstickState.height);
                            // lipstickFilter still holds the faded colour texture as its second
                            // input, set by the renderToFrame call above.
                            lipstickState.renderer.render(lipstickState.lipstickFilter, blendedFrame.textureIds[0], frameBufferId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                            lipstickState.releaseFrame(alphaFrame);
                            lipstickState.releaseFrame(blendedFrame);
                        } else {
                            lipstickState.renderer.render(lipstickState.baseFilter, textureId, frameBufferId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        }
                        break;
                }
                // The mask branch needs both the lipstick target and the mask frame. With only the
                // target, the layer goes to compositing unmasked; with neither, the plain group
                // draw runs.
                if (GlUtils.isFrameValid(renderTarget2) && GlUtils.isFrameValid(this.maskFrame)) {
                    // Combine the lipstick layer with the mask before the final output pass
                    RenderTarget2 maskedTarget = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
                    lipstickState = this.lipstickState;
                    int lipstickTexture = textureIds[0];
                    int maskTexture = this.maskFrame.textureIds[0];
                    int maskedFrameBuffer = maskedTarget.framebufferIds[0];
                    int maskWidth = lipstickState.width;
                    int maskHeight = lipstickState.height;
                    // The same cached AlphaFilter serves both the colour passes and this mask
                    // pass.
                    AlphaFilter alphaFilter3 = lipstickState.beautyFilter;
                    if (!GlUtils.isInitialized(alphaFilter3)) {
                        alphaFilter3 = new AlphaFilter(lipstickState.context);
                        alphaFilter3.init();
                    }
                    lipstickState.beautyFilter = alphaFilter3;
                    RenderTarget2 maskAlphaFrame = FramebufferPool.getInstance(lipstickState.context).obtain(lipstickState.width, lipstickState.height);
                    AlphaFilter alphaFilter4 = lipstickState.beautyFilter;
                    // Premultiplied mode is switched on here and is not switched back in this
                    // method, so the shared alpha filter keeps it for later passes.
                    alphaFilter4.premultiplied = true;
                    alphaFilter4.setInteger(alphaFilter4.premultipliedLocation, 1);
                    // The mask is scaled by faceInfo.textSize, the same strength the colour passes
                    // use.
                    lipstickState.beautyFilter.setAlpha(lipstickState.faceInfo.textSize);
                    AlphaFilter alphaFilter5 = lipstickState.beautyFilter;
                    alphaFilter5.width = maskWidth;
                    alphaFilter5.height = maskHeight;
                    lipstickState.renderer.render(alphaFilter5, maskTexture, maskAlphaFrame.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                    GLES20.glBindFramebuffer(36160, 0);
                    lipstickState.baseFilter.onOutputSizeChanged(lipstickState.width, lipstickState.height);
                    // ready caches the blend mode the overlay filter was built for, just as
                    // frameIndex does for lipstickFilter. A new shadowY destroys and rebuilds the
                    // overlay.
                    int overlayMode = lipstickState.faceInfo.shadowY;
                    if (lipstickState.ready == overlayMode) {
                        if (lipstickState.overlayFilter != null) {
                            lipstickState.overlayFilter.init();
                            lipstickState.overlayFilter.onOutputSizeChanged(lipstickState.width, lipstickState.height);
                        }
                    } else {
                        GlUtils.destroyFilter(lipstickState.overlayFilter);
                        lipstickState.overlayFilter = null;
                        lipstickState.ready = overlayMode;
                        lipstickState.overlayFilter = EditorCacheDirs.createBlendFilter(lipstickState.ready, lipstickState.context);
                        lipstickState.overlayFilter.init();
                        lipstickState.overlayFilter.onOutputSizeChanged(lipstickState.width, lipstickState.height);
                    }
                    // Modes 0 and 13, and any other mode with an initialized overlay, draw the
                    // lipstick texture through the overlay with the weighted mask as the second
                    // input. Only an uninitialized overlay in another mode falls back to
                    // baseFilter copying the lipstick texture into maskedTarget.
                    switch (lipstickState.faceInfo.shadowY) {
                        case 0:
                            lipstickState.overlayFilter.setInputTexture(maskAlphaFrame.textureIds[0], true);
                            lipstickState.renderer.render(lipstickState.overlayFilter, lipstickTexture, maskedFrameBuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                            break;
                        case 13:
                            lipstickState.overlayFilter.setInputTexture(maskAlphaFrame.textureIds[0], true);
                            lipstickState.renderer.render(lipstickState.overlayFilter, lipstickTexture, maskedFrameBuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                            break;
                        default:
                            if (GlUtils.isInitialized(lipstickState.overlayFilter)) {
                                lipstickState.overlayFilter.setInputTexture(maskAlphaFrame.textureIds[0], true);
                                lipstickState.renderer.render(lipstickState.overlayFilter, lipstickTexture, maskedFrameBuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                            } else {
                                lipstickState.renderer.render(lipstickState.baseFilter, lipstickTexture, maskedFrameBuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                            }
                            break;
                    }
                    // The weighted mask is released once the overlay has consumed it.
                    lipstickState.releaseFrame(maskAlphaFrame);
                    // The first argument is the untouched input texture; the masked layer is what
                    // SingleFaceLipstick smooths and composites into outputFrameBuffer.
                    this.singleFaceFilter.renderLipstick(textureId, maskedTarget.textureIds[0], this.outputFrameBuffer);
                    releaseFrame(maskedTarget);
                } else if (GlUtils.isFrameValid(renderTarget2)) {
                    this.singleFaceFilter.renderLipstick(textureId, textureIds[0], this.outputFrameBuffer);
                } else {
                    super.onDraw(textureId, vertexBuffer, textureBuffer);
                }
                // Runs after each of the three paths above; releaseFrame skips a target that
                // GlUtils does not accept as valid.
                releaseFrame(renderTarget2);
            } else {
                super.onDraw(textureId, vertexBuffer, textureBuffer);
            }
        }
    }

    /**
     * Copies the new size into the state and the single-face helper when they exist, because their
     * passes size every pooled target and viewport from these fields rather than from the group.
     */
    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (this.lipstickState != null) {
            this.lipstickState.width = width;
            this.lipstickState.height = height;
        }
        if (this.singleFaceFilter != null) {
            this.singleFaceFilter.width = width;
            this.singleFaceFilter.height = height;
        }
    }

    /**
     * Builds the premultiplied filter once and reuses it while GlUtils reports it initialized. Its
     * shader sets alpha to min(1 - red, source alpha). For red 0.2 and alpha 1 that gives 0.8, so
     * the output is (0.2, g, b, 0.8) when the premultiplied uniform is 0, and every channel times
     * 0.8, (0.16, 0.8g, 0.8b, 0.8), when it is 1.
     */
    public final void initPremultipliedFilter() {
        PremultipliedFilter premultipliedFilter = this.premultipliedFilter;
        if (!GlUtils.isInitialized(premultipliedFilter)) {
            premultipliedFilter = new PremultipliedFilter(this.context,
                    "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                    "////// Fragment Shader\nprecision highp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n\nuniform int premultiplied;\n\nvoid main()\n{\n    vec4 baseColor=texture2D(inputImageTexture, textureCoordinate);\n    vec4 resultColor=baseColor;\n    float alpha=1. - baseColor.r;\n    alpha=min(alpha, baseColor.a);\n    if (premultiplied == 1) {\n         resultColor=baseColor * alpha;\n    } else {\n        resultColor = vec4(baseColor.rgb, alpha);\n    }\n    gl_FragColor=resultColor;\n}");
            premultipliedFilter.init();
        }
        this.premultipliedFilter = premultipliedFilter;
    }

    /**
     * Draws the texture through multiplyFilter into a newly obtained pooled target of the given
     * size, then unbinds to the default framebuffer. multiplyFilter must already exist, and the
     * caller owns the returned target and must release it.
     */
    public final RenderTarget2 renderToFrame(int texture, int width, int height, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        RenderTarget2 obtain = FramebufferPool.getInstance(this.context).obtain(width, height);
        GLES20.glBindFramebuffer(36160, obtain.framebufferIds[0]);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        this.multiplyFilter.onDraw(texture, vertexBuffer, textureBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        return obtain;
    }

    /**
     * Releases the target only when GlUtils.isFrameValid accepts it.
     */
    public static void releaseFrame(RenderTarget2 frameBuffer) {
        if (GlUtils.isFrameValid(frameBuffer)) {
            frameBuffer.release();
        }
    }

    /**
     * Resets the filter list to the single pass-through filter, creating that filter on first use,
     * and rebuilds the merged list from it. Because filters is cleared first, the size check finds
     * it empty whenever the list exists, so the pass filter is added on every call.
     */
    public final void prepareOutputs() {
        if (this.mergedFilters != null) {
            this.mergedFilters.clear();
        }
        if (this.filters != null) {
            this.filters.clear();
        }
        ArrayList list = this.filters;
        if (list.size() == 0) {
            if (!GlUtils.isInitialized(this.passFilter)) {
                GlFilter passFilter = new GlFilter(this.context);
                this.passFilter = passFilter;
                passFilter.init();
            }
            this.passFilter.width = this.width;
            this.passFilter.height = this.height;
            this.passFilter.width = this.width;
            this.passFilter.height = this.height;
            list.add(this.passFilter);
        }
        updateMergedFilters();
    }
}
