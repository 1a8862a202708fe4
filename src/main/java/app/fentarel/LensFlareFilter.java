/*
 * Draws a flare effect each frame by blurring two textures and blending them over the input in two
 * stages. applyBlur turns sourceTexture into glowResult and maskTexture into flareResult. It does
 * this by running two blur filters, merging their results with a GuideBounds pass, and drawing
 * through an AlphaFilter set from settings.mStrength. bufferA, picked by settings.mBlendType,
 * blends glowResult over the input, and bufferB, picked by settings.mEffectBlendType, blends
 * flareResult over that result. The group then draws the latest stage that produced a target.
 * Blend filters are rebuilt only when their mode changes, while both blurred targets are released
 * and rebuilt on every draw.
 */
package app.fentarel;

import android.content.Context;
import android.opengl.GLES20;

import base.FilterGroup;
import base.GlFilter;
import app.edit.FaceDetectProperty;
import factory.BlurFilter;
import factory.EffectFilter;
import factory.HorizontalFlipFilter;
import app.filter.gpu.AlphaFilter;
import geometry2.GlQuadBuffers;
import app.gl.GlUtils;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import app.filter.EyeDetailsProperty;
import app.gl2.GlTextureInfo;

import java.nio.FloatBuffer;

public final class LensFlareFilter extends FilterGroup {
    public BlurFilter horizontalBlur;
    public RenderTarget2 flareResult;
    public GuideBounds combiner;
    public GlTextureInfo maskTexture;
    public String vertexShader;
    /**
     * Renders a given filter into a given framebuffer. It is not assigned anywhere in this class,
     * so it must be set before onDraw runs.
     */
    public GlRenderer drawer;
    public RenderTarget2 glowResult;
    public HorizontalFlipFilter verticalBlur;
    public FaceDetectProperty colorPass;
    public GlTextureInfo sourceTexture;
    public EyeDetailsProperty settings;
    public AlphaFilter tintPass;
    public EffectFilter bufferB;
    /**
     * Holds the mEffectBlendType value that bufferB was last built for; releaseBuffers resets it
     * to -1.
     */
    public int cachedWidthB;
    public String fragmentShader;
    public FloatBuffer flipVertexCoords;
    public EffectFilter bufferA;
    public FloatBuffer flipTexCoords;
    public FloatBuffer texCoords;
    public GlFilter pass;
    public FloatBuffer vertexCoords;
    /**
     * Holds the mBlendType value that bufferA was last built for; releaseBuffers resets it to -1.
     */
    public int cachedWidthA;

    public LensFlareFilter(Context ctx) {
        super(ctx);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isFilterReady(combiner)) {
            GlUtils.destroyFilter(combiner);
            combiner = null;
        }
        if (GlUtils.isFilterReady(tintPass)) {
            GlUtils.destroyFilter(tintPass);
            tintPass = null;
        }
        if (GlUtils.isInitialized(horizontalBlur)) {
            horizontalBlur.destroy();
            horizontalBlur = null;
        }
        if (GlUtils.isInitialized(verticalBlur)) {
            verticalBlur.destroy();
            verticalBlur = null;
        }
        // releaseBuffers destroys the blend filters, releases the two blurred targets and resets
        // the cached modes, so none of them is handled separately here.
        releaseBuffers();
        GlUtils.releaseTexture(sourceTexture);
        GlUtils.releaseTexture(maskTexture);
        vertexShader = "";
        fragmentShader = "";
        vertexCoords = null;
        texCoords = null;
        flipVertexCoords = null;
        flipTexCoords = null;
    }

    @Override
    public final void onDraw(int inputTexture, FloatBuffer vertexCoords, FloatBuffer texCoords) {
        // Both textures are copied into locals once, so one frame uses the same pair both for
        // blurring and for deciding which blend filters to rebuild.
        GlTextureInfo effectTexture = this.maskTexture;
        GlTextureInfo baseTexture = this.sourceTexture;
        if (!GlUtils.isInitialized(horizontalBlur)) {
            horizontalBlur = new BlurFilter();
            horizontalBlur.init();
        }
        if (!GlUtils.isInitialized(verticalBlur)) {
            verticalBlur = new HorizontalFlipFilter();
            verticalBlur.init();
        }
        if (!GlUtils.isFilterReady(combiner)) {
            combiner = new GuideBounds(context);
            combiner.setOutputSize(outputWidth, outputHeight);
            combiner.init();
        }
        if (!GlUtils.isFilterReady(tintPass)) {
            tintPass = new AlphaFilter(context);
            tintPass.outputWidth = outputWidth;
            tintPass.outputHeight = outputHeight;
            tintPass.init();
        }
        // The alpha must be set before the applyBlur calls below, because they draw through
        // tintPass. settings is read with no null check, so it must be set before the first draw.
        tintPass.setAlpha(settings.mStrength);
        // The previous frame's blurred targets are released before new ones are built, so at most
        // one pair is held between frames.
        if (GlUtils.isTargetValid(glowResult)) {
            glowResult.release();
        }
        if (GlUtils.isTargetValid(flareResult)) {
            flareResult.release();
        }
        // Either result is null when its texture is invalid, and that switches off the matching
        // blend stage below.
        glowResult = applyBlur(outputWidth, outputHeight, baseTexture);
        flareResult = applyBlur(outputWidth, outputHeight, effectTexture);
        // Blend filters are only recreated when the selected blend mode changes
        if (GlUtils.isTextureValid(baseTexture)) {
            int blendMode = settings.mBlendType;
            // Example: after releaseBuffers has set cachedWidthA to -1, mBlendType 2 destroys the
            // old bufferA, caches 2 and builds a filter for mode 2. The next frame with mode 2
            // skips this block.
            if (cachedWidthA != blendMode) {
                GlUtils.destroyFilter(bufferA);
                bufferA = null;
                cachedWidthA = blendMode;
                bufferA = EditorCacheDirs.createBlendFilter(blendMode, context);
                // Here init runs before setOutputSize, and the size is set again before each draw.
                bufferA.init();
                bufferA.setOutputSize(outputWidth, outputHeight);
            }
        }
        if (GlUtils.isTextureValid(effectTexture)) {
            int maskMode = settings.mEffectBlendType;
            if (cachedWidthB != maskMode) {
                GlUtils.destroyFilter(bufferB);
                bufferB = null;
                cachedWidthB = maskMode;
                bufferB = EditorCacheDirs.createBlendFilter(maskMode, context);
                bufferB.init();
                bufferB.setOutputSize(outputWidth, outputHeight);
            }
        }
        // Stage one: bufferA draws inputTexture with glowResult as its second texture into
        // applyOutput. applyOutput stays null if glowResult or bufferA is missing.
        RenderTarget2 applyOutput = null;
        if (GlUtils.isTargetValid(glowResult) && GlUtils.isFilterReady(bufferA)) {
            bufferA.setSecondTexture(glowResult.textureIds[0], true);
            applyOutput = FramebufferPool.getInstance(context).obtain(outputWidth, outputHeight);
            bufferA.setOutputSize(outputWidth, outputHeight);
            drawer.render(bufferA, inputTexture, applyOutput.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
        }
        RenderTarget2 blurOutput = null;
        if (GlUtils.isTargetValid(flareResult) && GlUtils.isFilterReady(bufferB)) {
            bufferB.setSecondTexture(flareResult.textureIds[0], true);
            // Stage two builds on stage one when it ran, and otherwise works on inputTexture
            // directly. Example: with only maskTexture valid, applyOutput is null, so bufferB
            // blends flareResult over the raw input.
            if (GlUtils.isTargetValid(applyOutput)) {
                blurOutput = blurVertical(applyOutput.textureIds[0], outputWidth, outputHeight);
            } else {
                blurOutput = blurVertical(inputTexture, outputWidth, outputHeight);
            }
        }
        // The group draws the texture from the latest stage that ran: both stages, stage one only,
        // or the untouched input. Each intermediate target is released after super.onDraw has used
        // it.
        if (GlUtils.isTargetValid(blurOutput)) {
            super.onDraw(blurOutput.textureIds[0], vertexCoords, texCoords);
            if (GlUtils.isTargetValid(applyOutput)) {
                applyOutput.release();
            }
            blurOutput.release();
        } else if (GlUtils.isTargetValid(applyOutput)) {
            super.onDraw(applyOutput.textureIds[0], vertexCoords, texCoords);
            applyOutput.release();
        } else {
            super.onDraw(inputTexture, vertexCoords, texCoords);
        }
    }

    /**
     * Renders bufferB over textureIn into a new pool target of the given size and returns it for
     * the caller to release. bufferB must already be ready and hold its second texture, which
     * onDraw ensures before calling.
     */
    public final RenderTarget2 blurVertical(int textureIn, int width, int height) {
        RenderTarget2 fbo = FramebufferPool.getInstance(context).obtain(width, height);
        bufferB.setOutputSize(width, height);
        drawer.render(bufferB, textureIn, fbo.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        return fbo;
    }

    /**
     * Returns null for an invalid source. Otherwise it blurs source with both blur filters, merges
     * the two results through the combiner into fboB, and draws fboB through tintPass into fboC.
     * The three intermediate targets are released before returning, and the caller owns fboC.
     */
    public final RenderTarget2 applyBlur(int width, int height, GlTextureInfo source) {
        if (!GlUtils.isTextureValid(source)) {
            return null;
        }
        RenderTarget2 fboH = blurDirection(source, true, width, height);
        RenderTarget2 fboV = blurDirection(source, false, width, height);
        int texH = fboH.textureIds[0];
        int texV = fboV.textureIds[0];
        RenderTarget2 fboB = FramebufferPool.getInstance(context).obtain(width, height);
        GLES20.glBindFramebuffer(36160, fboB.framebufferIds[0]);
        combiner.setOutputSize(width, height);
        // texV becomes the combiner's second texture and texH is drawn as its primary input.
        combiner.setSecondTexture(texV, true);
        int texB = fboB.textureIds[0];
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        combiner.onDraw(texH, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        RenderTarget2 fboC = FramebufferPool.getInstance(context).obtain(width, height);
        GLES20.glBindFramebuffer(36160, fboC.framebufferIds[0]);
        // tintPass takes the target size on its fields directly rather than through setOutputSize.
        tintPass.outputWidth = width;
        tintPass.outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        tintPass.onDraw(texB, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        fboB.release();
        fboH.release();
        fboV.release();
        return fboC;
    }

    /**
     * Draws source at the given size into a new pool target and returns null when source is
     * invalid. When horizontal is true, horizontalBlur draws with the vertexCoords and
     * flipVertexCoords fields. Otherwise verticalBlur gets texCoords and flipTexCoords. These are
     * fields, not the onDraw arguments, and the caller releases the returned target.
     */
    public final RenderTarget2 blurDirection(GlTextureInfo source, boolean horizontal, int width, int height) {
        if (!GlUtils.isTextureValid(source)) {
            return null;
        }
        if (horizontal) {
            int inputTex = source.texId;
            FloatBuffer vCords = vertexCoords;
            FloatBuffer tCords = flipVertexCoords;
            RenderTarget2 fbo = FramebufferPool.getInstance(context).obtain(width, height);
            GLES20.glBindFramebuffer(36160, fbo.framebufferIds[0]);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            horizontalBlur.draw(inputTex, vCords, tCords);
            GLES20.glBindFramebuffer(36160, 0);
            return fbo;
        } else {
            int inputTex = source.texId;
            FloatBuffer vCords = texCoords;
            FloatBuffer tCords = flipTexCoords;
            RenderTarget2 fbo = FramebufferPool.getInstance(context).obtain(width, height);
            GLES20.glBindFramebuffer(36160, fbo.framebufferIds[0]);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            verticalBlur.draw(inputTex, vCords, tCords);
            GLES20.glBindFramebuffer(36160, 0);
            return fbo;
        }
    }

    /**
     * Destroys both blend filters and releases both blurred targets, nulling each one. onDestroy
     * is its only caller here.
     */
    public final void releaseBuffers() {
        if (GlUtils.isFilterReady(bufferA)) {
            GlUtils.destroyFilter(bufferA);
            bufferA = null;
        }
        if (GlUtils.isFilterReady(bufferB)) {
            GlUtils.destroyFilter(bufferB);
            bufferB = null;
        }
        if (GlUtils.isTargetValid(glowResult)) {
            glowResult.release();
            glowResult = null;
        }
        if (GlUtils.isTargetValid(flareResult)) {
            flareResult.release();
            flareResult = null;
        }
        // -1 forces the blend filters to be recreated on the next draw
        cachedWidthA = -1;
        cachedWidthB = -1;
    }
}
