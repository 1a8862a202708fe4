package org.renrerix.gl.extend;

/**
 * Quad coordinates for a triangle strip: bottom-left, bottom-right, top-left, top-right.
 */
public final class ViewCoordinates {
    private ViewCoordinates() {
    }

    /** The whole viewport in clip space. */
    public static final float[] imageVertices = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };

    /** The whole texture, unturned. */
    public static final float[] noRotationTextureCoordinates = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f,
    };
}
