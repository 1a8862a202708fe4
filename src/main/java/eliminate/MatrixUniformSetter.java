/*
 * Deferred GL task that uploads one non-transposed 4x4 float matrix, read from index 0 of the
 * stored array, to a uniform location.
 */
package eliminate;

import android.opengl.GLES20;

public final class MatrixUniformSetter implements Runnable {
    public final int location;
    public final float[] matrix;

    public MatrixUniformSetter(int location, float[] matrix) {
        this.location = location;
        this.matrix = matrix;
    }

    @Override
    public final void run() {
        GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
    }
}
