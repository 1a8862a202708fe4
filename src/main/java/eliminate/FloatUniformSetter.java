/*
 * Deferred GL task that keeps a uniform location and a float, and sets that uniform on the program
 * in use when it runs.
 */
package eliminate;

import android.opengl.GLES20;

public final class FloatUniformSetter implements Runnable {
    public final int location;
    public final float value;

    public FloatUniformSetter(int location, float value) {
        this.location = location;
        this.value = value;
    }

    @Override
    public final void run() {
        int loc = location;
        float v = value;
        GLES20.glUniform1f(loc, v);
    }
}
