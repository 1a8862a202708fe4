/*
 * Runs one blur shader filter as a full-frame pass from an input texture into a given framebuffer.
 * setSize forwards the output size to that filter, and release frees both the filter and the held
 * source image. convert returns false and draws nothing while no filter is set.
 */
package app.imagefilter;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.blur2.PassThroughFilterA;
import app.blur2.PassThroughFilterB;
import app.blur2.ShaderFilter;
import app.edit.BrushProperty;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.MatrixUtils;
import logging.Logger2;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;

public final class BgBlurConverter extends ContextFilter {
    public GlTextureInfo sourceImage;
    public ShaderFilter blurFilter;
    public final BrushProperty layerCache = new BrushProperty();
    public int glFinishCount = 0;

    public BgBlurConverter(Context context) {
        super(context);
    }

    @Override
    public boolean convert(int inputTexture, int outputFramebuffer) {
        ShaderFilter filter = this.blurFilter;
        if (filter == null) {
            Logger2.log("BgBlurConverter", " convert  mFilter == null ");
            return false;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
                outputFramebuffer);
        filter.outputFramebuffer = outputFramebuffer;

        // The viewport covers the full size recorded by setSize, so setSize should run before the
        // first convert.
        GLES20.glViewport(0, 0, width, height);

        float[] identityMatrix = MatrixUtils.IDENTITY;
        filter.setMvpMatrix(identityMatrix);

        FloatBuffer vertexBuffer = GlQuadBuffers.vertexBuffer;
        FloatBuffer texCoordBuffer = GlQuadBuffers.texCoordBuffer;

        filter.onDraw(inputTexture, vertexBuffer, texCoordBuffer);

        // For the two pass-through filter types, glFinish blocks until the GPU has executed the
        // queued commands. The counter limits this to the first three draws (count 0, 1 and 2);
        // later draws return without waiting.
        if (blurFilter instanceof PassThroughFilterB ||
                blurFilter instanceof PassThroughFilterA) {

            int count = glFinishCount;
            if (count <= 2) {
                glFinishCount++;

                GLES20.glFinish();
            }
        }
        return true;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        ShaderFilter filter = this.blurFilter;
        if (filter != null) {
            filter.setSize(width, height);
        }
    }

    @Override
    public void release() {
        ShaderFilter filter = blurFilter;
        if (filter != null) {
            filter.release();
        }
        GlUtils.releaseResource(sourceImage);
    }
}
