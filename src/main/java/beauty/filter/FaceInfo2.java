package beauty.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.edit.BaseTextureTarget;

import app.image.ImageUtils;

import app.gl2.GlTextureInfo;

public final class FaceInfo2 extends BaseTextureTarget {
    public Bitmap bitmap;
    public GlTextureInfo landmarkInfo;
    public TouchUpBrightness touchUpBrightness;

    /**
     * Usable only with a non-negative layer index, a bitmap that ImageUtils accepts, and a matrix
     * set.
     */
    public final boolean isValid2() {
        return layerIndex >= 0 && ImageUtils.isValid(bitmap) && matrix != null;
    }

    public FaceInfo2(int layerIndex, Rect rect) {
        super(layerIndex, rect);
    }
}
