/*
 * Draws an input texture through a body-adjustment filter group into a given framebuffer, logging
 * each conversion under tag at error level. setSize creates the group with a new
 * BodyManualAdjustProperty when it is missing or invalid, then sizes it. convert needs that group
 * and the size setSize stores.
 */
package app.imagefilter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

import app.bodyfilter.BodyFilterGroup;
import app.body.BodyManualAdjustProperty;
import app.gl.GlUtils;
import app.image.MatrixUtils;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;

public final class LoggingTextureConverter extends ContextFilter {
    public String tag;
    public BodyFilterGroup filter;

    @Override
    public boolean convert(int textureId, int framebuffer) {
        Log.e(tag, "......................convert....................");

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // The group draws its last filter into framebufferId: all of the filter's target names are set.
        filter.setOutputFrameBuffer(framebuffer);

        // The viewport spans the size stored by setSize, and the identity matrix leaves the shared
        // full-frame quad as it is.
        GLES20.glViewport(0, 0, width, height);

        float[] matrix = MatrixUtils.IDENTITY;
        filter.setMvpMatrix(matrix);

        FloatBuffer vertexCoords = GlQuadBuffers.vertexBuffer;
        FloatBuffer texCoords = GlQuadBuffers.texCoordBuffer;

        filter.onDraw(textureId, vertexCoords, texCoords);

        return true;
    }

    @Override
    public void setSize(int width, int height) {
        // Nothing is updated when both dimensions are unchanged, including outputWidth and
        // outputHeight.
        if (this.width == width) {
            if (this.height == height) return;
        }
        this.width = width;
        this.height = height;
        // The renderer's chain sizes this stage's target from its output size.
        this.outputWidth = width;
        this.outputHeight = height;
        BodyFilterGroup current = this.filter;
        if (!GlUtils.isObjectValid(current)) {
            BodyFilterGroup created = new BodyFilterGroup(context);
            BodyManualAdjustProperty adjust = new BodyManualAdjustProperty();
            created.bodyProperty = adjust;
            created.init();
            current = created;
        }

        this.filter = current;
        current.setSize(width, height);
    }

    public LoggingTextureConverter(Context context) {
        super(context);
    }

    @Override
    public void release() {
        GlUtils.releaseObject(this.filter);
    }
}
