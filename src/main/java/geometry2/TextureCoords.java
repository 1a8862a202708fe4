package geometry2;

import base.FitMode;

/**
 * Texture coordinates for the full-screen quad of GlQuadBuffers (vertex order top-left,
 * top-right, bottom-left, bottom-right), optionally mirrored horizontally and/or vertically.
 */
public final class TextureCoords {

    /** Upright, unmirrored: top-left (0,0), top-right (1,0), bottom-left (0,1), bottom-right (1,1). */
    public static final float[] DEFAULT = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f
    };

    private TextureCoords() {
    }

    /** A new array of the coordinates for the mode, with the requested mirroring. */
    public static float[] getCoords(FitMode mode, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = DEFAULT.clone();
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) coords[i] = 1f - coords[i];
            if (flipVertical) coords[i + 1] = 1f - coords[i + 1];
        }
        return coords;
    }

    public static float[] getCoordinates(FitMode mode, boolean flipHorizontal, boolean flipVertical) {
        return getCoords(mode, flipHorizontal, flipVertical);
    }

    public static float[] forFitMode(FitMode mode, boolean flipHorizontal, boolean flipVertical) {
        return getCoords(mode, flipHorizontal, flipVertical);
    }

    public static float[] create(FitMode mode, boolean flipHorizontal, boolean flipVertical) {
        return getCoords(mode, flipHorizontal, flipVertical);
    }

    public static float[] createTextureBuffer(FitMode mode, boolean flipHorizontal, boolean flipVertical) {
        return getCoords(mode, flipHorizontal, flipVertical);
    }
}
