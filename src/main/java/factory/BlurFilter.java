package factory;

import android.content.Context;
import android.opengl.GLES20;

import base.GlFilter;

import java.nio.FloatBuffer;

/**
 * A GL filter that needs no context: by default it copies its input; subclasses give their own
 * fragment shader (HorizontalFlipFilter mirrors it). It draws all the vertices it is given: a
 * 4-vertex quad as a strip, a mesh as triangles (vertex count = capacity / 2).
 */
public class BlurFilter extends GlFilter {

    public BlurFilter() {
        super((Context) null);
    }

    public BlurFilter(String fragmentShader) {
        super(null, fragmentShader);
    }

    public BlurFilter(String vertexShader, String fragmentShader) {
        super(null, vertexShader, fragmentShader);
    }

    @Override
    protected void drawVertices(FloatBuffer cubeBuffer) {
        int count = cubeBuffer.capacity() / 2;
        GLES20.glDrawArrays(count == 4 ? GLES20.GL_TRIANGLE_STRIP : GLES20.GL_TRIANGLES, 0, count);
    }

    /** Frees the program (same as destroy). */
    public void dispose() {
        destroy();
    }

    /** The given filter when it is initialized, else a new initialized pass-through filter. */
    public static BlurFilter ensure(BlurFilter filter) {
        if (filter != null && filter.isInitialized) {
            return filter;
        }
        BlurFilter created = new BlurFilter();
        created.init();
        return created;
    }

    public static BlurFilter obtain(BlurFilter filter) {
        return ensure(filter);
    }

    public static BlurFilter prepare(BlurFilter filter) {
        return ensure(filter);
    }
}
