/*
 * Uploads a float array as one vec3 uniform when run, and the wrapped buffer shares the array, so
 * later edits are seen.
 */
package base;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class Vec3UniformSetter implements Runnable {

    public final float[] values;
    public final int location;

    public Vec3UniformSetter(int location, float[] values) {
        this.location = location;
        this.values = values;
    }

    @Override
    public void run() {
        FloatBuffer buffer = FloatBuffer.wrap(values);

        // A count of 1 means only the first three values are sent.
        GLES20.glUniform3fv(location, 1, buffer);
    }
}
