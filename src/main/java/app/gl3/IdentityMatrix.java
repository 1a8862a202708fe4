/*
 * Provides one shared 4x4 identity matrix as 16 floats, filled once by the static initializer.
 */
package app.gl3;

import android.opengl.Matrix;

public final class IdentityMatrix {
    public static final float[] identityMatrix;

    static {
        float[] fArr = new float[16];
        identityMatrix = fArr;
        Matrix.setIdentityM(fArr, 0);
    }
}
