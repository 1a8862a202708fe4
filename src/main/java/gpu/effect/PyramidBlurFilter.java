/*
 * Multi-level blur built from pooled framebuffers. The downward pass runs three levels. Each level
 * is blurred at radius 8, halved, doubled back, and combined with its unblurred source, and the
 * half-size copy feeds the next level. The upward pass goes from the coarsest level to full size.
 * It blurs each stored level at radius 4 and merges it with the doubled coarser result. copyStage
 * then writes the full-size result into a target that is handed to FilterGroup's own draw. Every
 * intermediate target is released inside onDraw.
 */
package gpu.effect;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.gpu.TwoShaderFilter;
import app.filter.gpu.PlainShaderFilter;

import base.FilterGroup;
import base.GlFilter;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.gl2.GlTextureInfo;
import app.gl.GlUtils;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

public final class PyramidBlurFilter extends FilterGroup {
    public GlFilter outputFilter;
    public String name;
    public GlTextureInfo texture;
    /**
     * Shared by both passes: radius 8 with sigma applied going down, radius 4 coming up, where
     * sigma keeps whatever applySigma last wrote.
     */
    public BlurGroupFilter blurStage;
    public PlainShaderFilter upsampleStage;
    public GlFilter scaleStage;
    public TwoShaderFilter mergeStage;
    public PassThroughFilter copyStage;

    public PyramidBlurFilter(Context context) {
        super(context);
    }

    /**
     * Releases only targets that GlUtils.isValid accepts; onDraw passes null here on the first
     * level.
     */
    public static void releaseIfValid(RenderTarget2 renderTarget2) {
        if (GlUtils.isValid(renderTarget2)) {
            renderTarget2.release();
        }
    }

    /**
     * Destroys the five stages this class drives and releases texture only if it is a valid
     * texture.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlUtils.destroy(this.blurStage);
        GlUtils.destroy(this.upsampleStage);
        GlUtils.destroy(this.scaleStage);
        GlUtils.destroy(this.mergeStage);
        GlUtils.destroy(this.copyStage);
        GlTextureInfo texture = this.texture;
        if (GlUtils.isTextureValid(texture)) {
            GlUtils.releaseTexture(texture);
        }
    }

    /**
     * Builds the pyramid from input texture i, then draws the combined result through FilterGroup
     * using the two given buffers. width and height must be set first.
     */
    @Override
    public final void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        // Full-size target that copyStage fills at the end; it is given to super.onDraw and
        // released last.
        RenderTarget2 obtain = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
        int[] iArr = obtain.framebufferIds;
        // Receives the three combined levels in order from full size to eighth-of-full, then the
        // smallest half-size level. For a 1024 by 1024 input that is 1024, 512, 256, then 128.
        ArrayList arrayList = new ArrayList();
        RenderTarget2 renderTarget2 = null;
        // Build three levels, each one half the size of the previous one
        for (int i2 = 0; i2 < 3; i2++) {
            RenderTarget2 obtain2;
            // Only the first level reads the caller's texture at full size; later levels read the
            // previous level's half-size target at that target's size.
            if (renderTarget2 == null) {
                int i3 = this.width;
                int i4 = this.height;
                obtain2 = FramebufferPool.getInstance(this.context).obtain(i3, i4);
                int[] iArr2 = obtain2.framebufferIds;
                GLES20.glBindFramebuffer(36160, iArr2[0]);
                this.blurStage.applySigma();
                this.blurStage.blurRadius = 8.0f;
                // Sets radius 8, which getWidthScale and getHeightScale return, then queues
                // applyOffsets on the blur stage before its size is set and it draws.
                this.blurStage.runOnDraw(new DeferredRunnable(this.blurStage, 0));
                this.blurStage.onOutputSizeChanged(i3, i4);
                this.blurStage.framebufferId = iArr2[0];
                GLES20.glViewport(0, 0, i3, i4);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                // 36160 is GL_FRAMEBUFFER, and 16640 clears the color and depth bits together.
                GLES20.glClear(16640);
                this.blurStage.onDraw(i, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                GLES20.glBindFramebuffer(36160, 0);
            } else {
                int i5 = renderTarget2.textureIds[0];
                int i6 = renderTarget2.width;
                int i7 = renderTarget2.height;
                obtain2 = FramebufferPool.getInstance(this.context).obtain(i6, i7);
                int[] iArr3 = obtain2.framebufferIds;
                GLES20.glBindFramebuffer(36160, iArr3[0]);
                this.blurStage.applySigma();
                this.blurStage.blurRadius = 8.0f;
                this.blurStage.runOnDraw(new DeferredRunnable(this.blurStage, 0));
                this.blurStage.onOutputSizeChanged(i6, i7);
                this.blurStage.framebufferId = iArr3[0];
                GLES20.glViewport(0, 0, i6, i7);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(16640);
                this.blurStage.onDraw(i5, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                GLES20.glBindFramebuffer(36160, 0);
            }
            // Halves the blurred level, then doubles it back. Sizes truncate, so a 101-pixel width
            // becomes 50 and then 100, one pixel short of the level.
            RenderTarget2 scaleAndDraw = scaleAndDraw(0.5f, obtain2.textureIds[0], 0.5f, obtain2.width, obtain2.height);
            RenderTarget2 scaleAndDraw2 = scaleAndDraw(2.0f, scaleAndDraw.textureIds[0], 2.0f, scaleAndDraw.width, scaleAndDraw.height);
            // upsampleStage takes this level's unblurred source as its main input and the
            // halved-then-doubled copy as its second texture. Its output takes the doubled copy's
            // size.
            int i8 = renderTarget2 == null ? i : renderTarget2.textureIds[0];
            int i9 = scaleAndDraw2.textureIds[0];
            int i10 = scaleAndDraw2.width;
            int i11 = scaleAndDraw2.height;
            RenderTarget2 obtain4 = FramebufferPool.getInstance(this.context).obtain(i10, i11);
            int[] iArr4 = obtain4.framebufferIds;
            GLES20.glBindFramebuffer(36160, iArr4[0]);
            this.upsampleStage.onOutputSizeChanged(i10, i11);
            this.upsampleStage.setTexture(i9, true);
            GLES20.glViewport(0, 0, i10, i11);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            this.upsampleStage.onDraw(i8, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            // Frees the previous half-size level, the blurred copy and the doubled copy, keeping
            // the combined level and the new half-size level.
            releaseIfValid(renderTarget2);
            releaseIfValid(obtain2);
            releaseIfValid(scaleAndDraw2);
            arrayList.add(obtain4);
            // The last half-size level is stored as the coarsest entry and also stays in
            // renderTarget2 as the starting point of the upward pass.
            if (i2 == 2) {
                renderTarget2 = scaleAndDraw;
                arrayList.add(renderTarget2);
            } else {
                renderTarget2 = scaleAndDraw;
            }
        }
        // Walk back up the levels, merging each with the upscaled coarser result
        for (int size = arrayList.size() - 2; size >= 0; size--) {
            RenderTarget2 renderTarget22 = (RenderTarget2) arrayList.get(size);
            int i12 = renderTarget22.textureIds[0];
            int i13 = renderTarget22.width;
            int i14 = renderTarget22.height;
            RenderTarget2 obtain5 = FramebufferPool.getInstance(this.context).obtain(i13, i14);
            int[] iArr5 = obtain5.framebufferIds;
            GLES20.glBindFramebuffer(36160, iArr5[0]);
            this.blurStage.blurRadius = 4.0f;
            this.blurStage.runOnDraw(new DeferredRunnable(this.blurStage, 0));
            this.blurStage.onOutputSizeChanged(i13, i14);
            this.blurStage.framebufferId = iArr5[0];
            GLES20.glViewport(0, 0, i13, i14);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            this.blurStage.onDraw(i12, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            // Doubles the coarser running result so it matches the level it is merged with.
            RenderTarget2 scaleAndDraw3 = scaleAndDraw(2.0f, renderTarget2.textureIds[0], 2.0f, renderTarget2.width, renderTarget2.height);
            int i15 = obtain5.textureIds[0];
            int i16 = scaleAndDraw3.textureIds[0];
            int i17 = scaleAndDraw3.width;
            int i18 = scaleAndDraw3.height;
            RenderTarget2 obtain6 = FramebufferPool.getInstance(this.context).obtain(i17, i18);
            int[] iArr6 = obtain6.framebufferIds;
            GLES20.glBindFramebuffer(36160, iArr6[0]);
            this.mergeStage.onOutputSizeChanged(i17, i18);
            // mergeStage takes the blurred level as its main input and the doubled coarser result
            // as its second texture.
            this.mergeStage.framebufferId = iArr6[0];
            GLES20.glViewport(0, 0, i17, i18);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            this.mergeStage.setTexture(i16, true);
            this.mergeStage.onDraw(i15, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            // The coarsest entry is freed here on the first step, and the loop never visits index
            // 3, so it is released only once.
            releaseIfValid(renderTarget2);
            releaseIfValid(renderTarget22);
            releaseIfValid(obtain5);
            releaseIfValid(scaleAndDraw3);
            // After index 0 this holds the full-resolution merged result that the copy below
            // reads.
            renderTarget2 = obtain6;
        }
        int i19 = this.width;
        int i20 = this.height;
        GLES20.glBindFramebuffer(36160, iArr[0]);
        this.copyStage.onOutputSizeChanged(i19, i20);
        this.copyStage.framebufferId = iArr[0];
        GLES20.glViewport(0, 0, i19, i20);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        this.copyStage.onDraw(renderTarget2.textureIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        releaseIfValid(renderTarget2);
        super.onDraw(obtain.textureIds[0], floatBuffer, floatBuffer2);
        releaseIfValid(obtain);
    }

    /**
     * Caller owns the returned target and must release it.
     */
    public final RenderTarget2 scaleAndDraw(float scaleX,
            int textureId,
            float scaleY,
            int sourceWidth,
            int sourceHeight) {

        // Casting truncates toward zero. For example, 101 × 0.5 = 50.5 gives 50, and a 0 size
        // yields an empty target.
        int scaledWidth = (int) (sourceWidth * scaleX);
        int scaledHeight = (int) (sourceHeight * scaleY);

        this.scaleStage.onOutputSizeChanged(scaledWidth, scaledHeight);

        RenderTarget2 output =
                FramebufferPool
                        .getInstance(this.context)
                        .obtain(scaledWidth, scaledHeight);

        GLES20.glBindFramebuffer(
                GLES20.GL_FRAMEBUFFER,
                output.framebufferIds[0]);

        GLES20.glViewport(0, 0, scaledWidth, scaledHeight);
        GLES20.glClearColor(0f, 0f, 0f, 0f);

        this.scaleStage.onDraw(
                textureId,
                GlQuadBuffers.vertexBuffer,
                GlQuadBuffers.texCoordBuffer);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return output;
    }

}
