package app.imagefilter;

import android.graphics.Bitmap;

import app.gl2.GlTextureInfo;

public final class BitmapFilterFactory {

    /**
     * Loads the bitmap into a new GlTextureInfo and passes recycle straight through to loadBitmap.
     */
    public static GlTextureInfo create(Bitmap bitmap, boolean recycle) {
        final GlTextureInfo glTextureInfo = new GlTextureInfo();
        glTextureInfo.loadBitmap(bitmap, recycle);
        return glTextureInfo;
    }
}
