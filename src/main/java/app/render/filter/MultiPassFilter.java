/*
 * Draws a text or sticker effect over the input texture as one stage of a filter group. onDraw
 * either runs one or two sticker passes through renderPass, or copies the input through
 * passFilter, into a pooled render target. It then hands that target's texture to the group's own
 * draw and releases the target. renderPass drives the shared stickerFilter: it picks its effect
 * filter, rebuilds its filter list, draws into a fresh target and may composite a decoded mask
 * over it with passFilter. effectState and stickerFilter must be set before the first draw.
 */
package app.render.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.text.TextUtils;

import base.FilterGroup;
import base.GlFilter;

import com.alnolix.midaza.utils.ClothesReleaseReference;

import app.edit.TextProperty;

import factory.InputSizeFilter;

import geometry2.GlQuadBuffers;

import app.gl.GlUtils;

import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class MultiPassFilter extends FilterGroup {

    /**
     * Shared sticker renderer that each renderPass call reconfigures; released and cleared in
     * onDestroy.
     */
    public StickerFilter stickerFilter;
    /**
     * Obtained through InputSizeFilter.getOrCreate before each use, both for the plain copy in
     * onDraw and for the masked draw in renderPass.
     */
    public GlFilter passFilter;
    public GlFilter outputFilter;

    /**
     * Chooses the path in onDraw: when it reports text or a font path the sticker passes run,
     * otherwise the input is only copied.
     */
    public TextProperty effectState;

    public MultiPassFilter(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isFilterValid(stickerFilter)) {
            GlUtils.release(stickerFilter);
            stickerFilter = null;
        }
        if (GlUtils.isFilterValid(passFilter)) {
            GlUtils.release(passFilter);
            passFilter = null;
        }
        if (GlUtils.isFilterValid(outputFilter)) {
            GlUtils.release(outputFilter);
            outputFilter = null;
        }
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {

        RenderTarget2 fboCtx = null;

        // With both flags set, the text pass runs first and the font pass reads its output; with
        // only text there is one pass with alternateShader false, and with only a font path there
        // is one pass with true that reads the raw input.
        if (effectState.hasText() || effectState.hasFontPath()) {
            RenderTarget2 capture = null;
            if (effectState.hasText()) {

                // Render default text
                capture = renderPass(textureId, width, height, false);
            }

            if (effectState.hasFontPath()) {

                // Render font text
                final boolean ownRenderer = GlUtils.isTargetValid(capture);
                // Chains the second pass onto the first pass's texture when there is one, else
                // onto the raw input.
                final int srcTexId = ownRenderer ? capture.textureIds[0] : textureId;
                RenderTarget2 temp = renderPass(srcTexId, width, height, true);

                // Release previous image
                if (ownRenderer) {
                    // The first target is released once the second pass has read it, so only one
                    // target is held afterwards.
                    capture.release();
                }

                capture = temp;
            }
            // Set output target
            fboCtx = capture;
        } else {


            // Prepare framebuffer
            int width = this.width;
            int height = this.height;

            // Makes sure passFilter exists before it is drawn with below.
            this.passFilter = InputSizeFilter.getOrCreate(context, passFilter);

            fboCtx = FramebufferPool.getInstance(context).obtain(width, height);

            final int framebufferId = fboCtx.framebufferIds[0];

            {
                // swap framebuffer
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);

                // reset viewport
                GLES20.glViewport(0, 0, width, height);

                // blank display
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                // Clears to fully transparent so pooled framebuffer contents from earlier use do
                // not show through.
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                GlFilter cachedPtr = this.passFilter;

                cachedPtr.onOutputSizeChanged(width, height);
                cachedPtr.setOutputTexture(framebufferId);

                // draw
                cachedPtr.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            }
        }

        // Falls back to the raw input texture when no valid target was produced.
        if (GlUtils.isTargetValid(fboCtx)) {
            super.onDraw(fboCtx.textureIds[0], cubeBuffer, textureBuffer);
        } else {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }

        // Released only after the group draw, because that draw samples this target's texture.
        GlUtils.releaseTarget(fboCtx);
    }

    /**
     * Draws srcTexId through stickerFilter into a new pooled target of the given size and returns
     * it; the caller owns the target and must release it. alternateShader selects blendFilter and
     * the result path, otherwise maskFilter and the source path.
     */
    public final RenderTarget2 renderPass(int srcTexId, int bitmapWidth, int bitmapHeight, boolean alternateShader) {
        Context context = this.context;
        final FramebufferPool framebufferPool = FramebufferPool.getInstance(context);

        // Prepare framebuffer
        final RenderTarget2 fboCtx = framebufferPool.obtain(bitmapWidth, bitmapHeight);

        ClothesReleaseReference.clearFramebuffer(fboCtx);

        final int framebufferId = fboCtx.framebufferIds[0];

        {
            // swap framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);

            // reset viewport
            GLES20.glViewport(0, 0, bitmapWidth, bitmapHeight);

            final StickerFilter stickerFilter = this.stickerFilter;
            // useAltUri also steers StickerFilter.onDraw and applyMaskPass, so it has to be set
            // before the draw below.
            stickerFilter.useAltUri = alternateShader;
            if (alternateShader) {
                stickerFilter.effectFilter = stickerFilter.blendFilter;
            } else {
                stickerFilter.effectFilter = stickerFilter.maskFilter;
            }

            // Rebuild the filter chain around the selected effect filter
            ArrayList mergedFilters = stickerFilter.mergedFilters;
            // Both lists are emptied so that after addFilter the group holds only the chosen
            // effect filter, not the one from the previous call as well.
            if (mergedFilters != null) {
                mergedFilters.clear();
            }
            ArrayList filters = stickerFilter.filters;
            if (filters != null) {
                filters.clear();
            }
            stickerFilter.addFilter(stickerFilter.effectFilter);
            stickerFilter.updateMergedFilters();
            stickerFilter.setMvpMatrix(stickerFilter.mvpMatrix);

            stickerFilter.framebuffer = framebufferId;

            stickerFilter.onOutputSizeChanged(bitmapWidth, bitmapHeight);

            // draw
            stickerFilter.onDraw(srcTexId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }


        final StickerFilter stickerFilter = this.stickerFilter;
        // The mask path follows the same flag that the draw above just used.
        final String maskUri = stickerFilter.useAltUri
                ? stickerFilter.config.resultPath
                : stickerFilter.config.sourcePath;

        final RenderTarget2 mask;
        // A null or empty path skips masking, and the plain sticker output is returned.
        if (TextUtils.isEmpty(maskUri)) {
            mask = null;
        } else {
            mask = stickerFilter.applyMaskPass(stickerFilter.decodeToTexture(maskUri));
        }

        if (GlUtils.isTargetValid(mask)) {

            {
                passFilter = InputSizeFilter.getOrCreate(context, passFilter);

                passFilter.onOutputSizeChanged(fboCtx.width, fboCtx.height);

                GlRenderer.getInstance(context).drawWithMask(mask.textureIds[0],
                        fboCtx,
                        passFilter
                );
            }
            // The mask target is released here after use, while fboCtx goes back to the caller.
            mask.release();

        }

        return fboCtx;
    }
}
