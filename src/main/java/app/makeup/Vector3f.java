/*
 * Immutable triple of floats named as red, green and blue channels.
 */
package app.makeup;

public final class Vector3f {
    public final float red;
    public final float green;
    public final float blue;

    public Vector3f(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
