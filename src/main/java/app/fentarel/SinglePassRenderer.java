/*
 * Builds the same cached two-pass effect as a filter group, but keeps each frame's overlay target
 * alive after drawing. On the first frame with a source, renderPass draws inputSource through
 * firstPass and secondPass, blurFilter merges the two pass textures into cachedResult, and the
 * pass targets are released. Each onDraw first releases the previous outputTarget, then draws
 * cachedResult through overlayFilter, alpha taken from settings.mStrength, into a new pooled
 * target. That target is bound to maskFilter, and super.onDraw draws the incoming texture.
 * outputTarget is freed by the next onDraw or by onDestroy.
 */
package app.fentarel;

import android.content.Context;

import app.edit.FaceDetectProperty;
import app.filter.EyeDetailsProperty;
import app.filter.gpu.AlphaFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import base.FilterGroup;
import base.GlFilter;
import factory.BlurFilter;
import factory.EffectFilter;
import factory.HorizontalFlipFilter;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_FRAMEBUFFER;
import static android.opengl.GLES20.glBindFramebuffer;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glViewport;

public final class SinglePassRenderer extends FilterGroup {
    public EffectFilter maskFilter;

    public BlurFilter firstPass;
    public HorizontalFlipFilter secondPass;
    public GuideBounds blurFilter;
    public AlphaFilter overlayFilter;
    public EyeDetailsProperty settings;
    public FaceDetectProperty config;
    public GlTextureInfo inputSource;
    public RenderTarget2 outputTarget;
    /**
     * Built once from both passes and reused until onDestroy; later frames redraw only the overlay
     * from it.
     */
    public RenderTarget2 cachedResult;
    public int frameIndex;
    public GlFilter finalFilter;
    /**
     * The first two buffers go to the firstPass draw and the flipped texture buffer pairs with
     * textureCoords for secondPass, all chosen in renderPass.
     */
    public FloatBuffer vertexCoords;
    public FloatBuffer textureCoords;
    public FloatBuffer flippedVertexCoords;
    public FloatBuffer flippedTextureCoords;
    public String label;

    public SinglePassRenderer(Context ctx) {
        super(ctx);
    }

    @Override
    public final void onDestroy() {
        // Owned filters and targets are released and nulled, so an onDraw after teardown rebuilds
        // them lazily instead of touching freed GL objects.
        super.onDestroy();

        if (GlUtils.isValid(blurFilter)) {
            GlUtils.release(blurFilter);
            blurFilter = null;
        }
        if (GlUtils.isValid(overlayFilter)) {
            GlUtils.release(overlayFilter);
            overlayFilter = null;
        }
        if (GlUtils.isValid(finalFilter)) {
            GlUtils.release(finalFilter);
            finalFilter = null;
        }
        if (GlUtils.isAlive(firstPass)) {
            firstPass.release();
            firstPass = null;
        }
        if (GlUtils.isAlive(secondPass)) {
            secondPass.release();
            secondPass = null;
        }
        if (GlUtils.isTarget(cachedResult)) {
            cachedResult.release();
            cachedResult = null;
        }
        if (GlUtils.isValid(maskFilter)) {
            GlUtils.release(maskFilter);
            maskFilter = null;
        }
        if (GlUtils.isTarget(outputTarget)) {
            outputTarget.release();
            outputTarget = null;
        }
        // Resets per-frame bookkeeping; inputSource's texture is released through GlUtils.
        frameIndex = -1;
        GlUtils.releaseTexture(inputSource);
        label = "";
        vertexCoords = null;
        textureCoords = null;
        flippedVertexCoords = null;
        flippedTextureCoords = null;
    }

    /**
     * Example: frame 1 with a source obtains pass1, pass2, the merged cachedResult and one overlay
     * target, releasing the two pass targets; frame 2 releases frame 1's overlay, then obtains one
     * new overlay target.
     */
    @Override
    public final void onDraw(
            final int srcTexture,
            final FloatBuffer blurVertexBuffer,
            final FloatBuffer blurTexCoordBuffer
    ) {
        final GlTextureInfo src = inputSource;

        if (!GlUtils.isAlive(firstPass)) {
            firstPass = new BlurFilter();
            firstPass.init();
        }
        // Pass filters take no context and are created on first use or after onDestroy.
        if (!GlUtils.isAlive(secondPass)) {
            secondPass = new HorizontalFlipFilter();
            secondPass.init();
        }
        final Context ctx = context;

        // Sized from the group's width and height only when created; the merge step below resizes
        // it every time it runs.
        if (!GlUtils.isValid(blurFilter)) {
            blurFilter = new GuideBounds(ctx);
            blurFilter.setSize(this.width, height);
            blurFilter.init();
        }

        if (!GlUtils.isValid(overlayFilter)) {
            overlayFilter = new AlphaFilter(ctx);
            overlayFilter.width = this.width;
            overlayFilter.height = height;
            overlayFilter.init();
        }
        if (GlUtils.isValid(overlayFilter)) {
            // settings must be set before onDraw because mStrength is read on every frame.
            overlayFilter.setAlpha(settings.mStrength);
        }

        // The previous frame's output is released before a new one is drawn.
        if (GlUtils.isTarget(outputTarget)) {
            outputTarget.release();
            outputTarget = null;
        }

        final int width = this.width;
        final int height = this.height;

        if (GlUtils.hasTexture(src)) {
            final Context context = this.context;

            // Carries the merged target until it moves to cachedResult, then the overlay target,
            // which becomes outputTarget.
            RenderTarget2 newCachedResult = null;
            final boolean hasTexture = GlUtils.hasTexture(src);

            if (hasTexture) {
                // Both passes are combined once and kept as the cached result.
                if (!GlUtils.isTarget(cachedResult)) {
                    // src has a texture at this point, so renderPass takes its drawing branch and
                    // both pass results can be dereferenced.
                    final RenderTarget2 pass1 = renderPass(src, true, width, height);
                    final RenderTarget2 pass2 = renderPass(src, false, width, height);

                    final int horizontalTexture = pass1.textures[0];
                    final int verticalTexture = pass2.textures[0];

                    final FramebufferPool pool = FramebufferPool.getInstance(context);
                    newCachedResult = pool.obtain(width, height);

                    glBindFramebuffer(GL_FRAMEBUFFER, newCachedResult.framebuffers[0]);

                    blurFilter.setSize(width, height);
                    // The second pass is bound as an extra texture while the first pass is the
                    // draw input.
                    blurFilter.setTexture(verticalTexture, true);
                    glViewport(0, 0, width, height);
                    // Pooled targets are cleared to transparent black so leftover pixels from an
                    // earlier use cannot bleed into the result.
                    glClearColor(0f, 0f, 0f, 0f);
                    glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

                    blurFilter.onDraw(
                            horizontalTexture,
                            GlQuadBuffers.vertexBuffer,
                            GlQuadBuffers.texCoordBuffer
                    );

                    glBindFramebuffer(GL_FRAMEBUFFER, 0);
                    cachedResult = newCachedResult;
                    // Ownership moves to cachedResult; clearing the local stops it being reused as
                    // the overlay target.
                    newCachedResult = null;

                    pass1.release();
                    // Pass targets are needed only for the merge and are released right after it.
                    pass2.release();
                }

                if (GlUtils.isTarget(cachedResult)) {
                    final int blurTex = cachedResult.textures[0];

                    final FramebufferPool pool = FramebufferPool.getInstance(context);
                    // The overlay target is new each frame and outlives this call, unlike
                    // cachedResult.
                    newCachedResult = pool.obtain(width, height);

                    glBindFramebuffer(GL_FRAMEBUFFER, newCachedResult.framebuffers[0]);

                    overlayFilter.width = width;
                    overlayFilter.height = height;
                    glViewport(0, 0, width, height);
                    glClearColor(0f, 0f, 0f, 0f);
                    glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

                    overlayFilter.onDraw(
                            blurTex,
                            GlQuadBuffers.vertexBuffer,
                            GlQuadBuffers.texCoordBuffer
                    );

                    glBindFramebuffer(GL_FRAMEBUFFER, 0);
                }
            }

            // Kept after super.onDraw so maskFilter's texture stays valid until the next frame
            // releases it.
            outputTarget = newCachedResult;

            if (GlUtils.isValid(maskFilter)) {
                maskFilter.setTexture(outputTarget.textures[0], true);
            }
        }

        // Runs whether or not a source texture exists; without one, maskFilter keeps whatever
        // texture it had.
        super.onDraw(
                srcTexture,
                blurVertexBuffer,
                blurTexCoordBuffer
        );
    }

    /**
     * Draws src into a new w×h pooled target with firstPass when isHorizontal is true, else with
     * secondPass; the caller owns the result and must release it. Returns null if src has no
     * texture.
     */
    public final RenderTarget2 renderPass(
            final GlTextureInfo src,
            final boolean isHorizontal,
            final int w,
            final int h
    ) {
        RenderTarget2 ret = null;

        if (!GlUtils.hasTexture(src)) {
            return ret;
        }

        final Context ctx = context;
        if (isHorizontal) {
            final int inputTex = src.texId;
            final FloatBuffer vfb = this.vertexCoords;
            final FloatBuffer tfb = this.flippedVertexCoords;

            final FramebufferPool pool = FramebufferPool.getInstance(ctx);
            ret = pool.obtain(w, h);

            glBindFramebuffer(GL_FRAMEBUFFER, ret.framebuffers[0]);

            glViewport(0, 0, w, h);
            glClearColor(0f, 0f, 0f, 0f);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

            firstPass.onDraw(
                    inputTex,
                    vfb,
                    tfb
            );

            // Restores the default framebuffer so later GL calls do not draw into the returned
            // target.
            glBindFramebuffer(GL_FRAMEBUFFER, 0);
        } else {
            final int inputTex = src.texId;
            final FloatBuffer vfb = this.textureCoords;
            final FloatBuffer tfb = this.flippedTextureCoords;

            final FramebufferPool pool = FramebufferPool.getInstance(ctx);
            ret = pool.obtain(w, h);

            glBindFramebuffer(GL_FRAMEBUFFER, ret.framebuffers[0]);

            glViewport(0, 0, w, h);
            glClearColor(0f, 0f, 0f, 0f);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

            secondPass.onDraw(
                    inputTex,
                    vfb,
                    tfb
            );

            glBindFramebuffer(GL_FRAMEBUFFER, 0);
        }

        return ret;
    }
}
