/*
 * Uploads a PointF as one vec2 uniform at a fixed location. x and y are read when the task runs,
 * not when it is built, and go to whichever program is current then.
 */
package base;

import android.graphics.PointF;
import android.opengl.GLES20;

public final class Vec2UniformSetter implements Runnable {

    public final PointF point;
    public final int location;

    public Vec2UniformSetter(int location, PointF point) {
        this.point = point;
        this.location = location;
    }

    @Override
    public void run() {
        float[] values = new float[] {point.x, point.y};
        GLES20.glUniform2fv(location, 1, values, 0);
    }
}
