/*
 * Runs the input through a point stage at a fixed size. The iterative shader then makes 30
 * full-size passes, each reading the previous pass's output and sampling the point-stage result as
 * its fourth texture. outputFilter draws the final pass into a fresh target, which goes to
 * FilterGroup's own draw. The point-stage target is freed right after the loop. At most two
 * iteration targets are alive at any time.
 */
package gpu.effect;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import eliminate.ConditionalFilter;

import base.FilterGroup;
import base.GlFilter;

import java.nio.FloatBuffer;

import app.gl2.GlTextureInfo;
import app.gl.GlUtils;
import geometry2.GlQuadBuffers;
import gpu.FramebufferPool;
import gpu.RenderTarget2;
import app.geom.IntSize;

public final class SmoothPointFilter extends FilterGroup {
    public GlFilter outputFilter;
    public String name;
    public GlTextureInfo texture;
    public ConditionalFilter pointStage;
    /**
     * Size of the point-stage pass, independent of the filter's width and height; it must be set
     * before onDraw.
     */
    public IntSize size;
    /**
     * Receives the point-stage result as its fourth texture plus per-pass iFrame and numIterations
     * values.
     */
    public IterativeScaleFilter iterativeFilter;

    public SmoothPointFilter(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        GlUtils.destroy(this.pointStage);
        GlUtils.destroy(this.iterativeFilter);
        GlUtils.destroy(this.outputFilter);
        GlTextureInfo texture = this.texture;
        if (GlUtils.isTextureValid(texture)) {
            GlUtils.releaseTexture(texture);
        }
    }

    /**
     * Does nothing until the group is initialized.
     */
    @Override
    public final void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        if (this.isInitialized) {
            IntSize size = this.size;
            int i2 = size.width;
            int i3 = size.height;
            RenderTarget2 obtain = FramebufferPool.getInstance(this.context).obtain(i2, i3);
            int[] iArr = obtain.framebufferIds;
            GLES20.glBindFramebuffer(36160, iArr[0]);
            this.pointStage.framebufferId = iArr[0];
            GLES20.glViewport(0, 0, i2, i3);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            this.pointStage.onDraw(i, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            IterativeScaleFilter iterativeScaleFilter = this.iterativeFilter;
            int i4 = 1;
            // Bound once before the loop, so every pass samples the same point-stage result.
            iterativeScaleFilter.setFourthTexture(obtain.textureIds[0], true);
            RenderTarget2 renderTarget2 = null;
            // Each iteration reads the previous one's output, starting from the input texture
            while (i4 <= 30) {
                int i5;
                // Pass 1 reads the caller's texture; passes 2 to 30 read the previous pass's
                // target.
                if (renderTarget2 == null || !renderTarget2.isValid()) {
                    i5 = i;
                } else {
                    i5 = renderTarget2.textureIds[0];
                }
                int i6 = this.width;
                int i7 = this.height;
                RenderTarget2 obtain2 = FramebufferPool.getInstance(this.context).obtain(i6, i7);
                int[] iArr3 = obtain2.framebufferIds;
                GLES20.glBindFramebuffer(36160, iArr3[0]);
                this.iterativeFilter.sendInputSize(new PointF((float) i6, (float) i7));
                IterativeScaleFilter iterativeScaleFilter2 = this.iterativeFilter;
                // numIterations is always 30 and iFrame counts 1 to 30, so the shader can tell how
                // far the sequence has gone.
                iterativeScaleFilter2.setFloat(30, iterativeScaleFilter2.numIterationsLocation);
                iterativeScaleFilter2 = this.iterativeFilter;
                iterativeScaleFilter2.setFloat(i4, iterativeScaleFilter2.iFrameLocation);
                GLES20.glViewport(0, 0, i6, i7);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(16640);
                this.iterativeFilter.onDraw(i5, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                GLES20.glBindFramebuffer(36160, 0);
                // The previous target is freed only after this pass has drawn from it.
                if (GlUtils.isValid(renderTarget2)) {
                    renderTarget2.release();
                }
                i4++;
                renderTarget2 = obtain2;
            }
            // Released only after the last pass, because every pass samples it as the fourth
            // texture.
            if (GlUtils.isValid(obtain)) {
                obtain.release();
            }
            RenderTarget2 obtain3 = FramebufferPool.getInstance(this.context).obtain(this.width, this.height);
            int[] iArr2 = obtain3.framebufferIds;
            // The loop always runs 30 times, so renderTarget2 holds the 30th pass's output here.
            int i8 = renderTarget2.textureIds[0];
            int i9 = this.width;
            int i10 = this.height;
            GLES20.glBindFramebuffer(36160, iArr2[0]);
            this.outputFilter.onOutputSizeChanged(i9, i10);
            this.outputFilter.setOutputFramebuffer(iArr2[0]);
            GLES20.glViewport(0, 0, i9, i10);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            this.outputFilter.onDraw(i8, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            // Both remaining targets are released only after FilterGroup's draw has read obtain3.
            super.onDraw(obtain3.textureIds[0], floatBuffer, floatBuffer2);
            if (GlUtils.isValid(renderTarget2)) {
                renderTarget2.release();
            }
            if (GlUtils.isValid(obtain3)) {
                obtain3.release();
            }
        }
    }
}
