/*
 * Uploads a float array as a vec4 uniform or vec4 array when run, and it shares the array, so
 * edits made before running are seen.
 */
package base;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class Vec4UniformSetter implements Runnable {

    public final float[] values;
    public final int location;

    public Vec4UniformSetter(int location, float[] values) {
        this.location = location;
        this.values = values;
    }

    @Override
    public void run() {
        FloatBuffer buffer = FloatBuffer.wrap(values);
        // Integer division means 8 floats send two vec4s, while 6 floats send one and drop the
        // last two.
        int count = values.length / 4;
        GLES20.glUniform4fv(location, count, buffer);
    }
}
