// Stand-in for Glide's FitCenter: scales (up or down) to fit inside the target size, keeping the aspect ratio.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class FitCenter extends BitmapTransformation {
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return fit(toTransform, outWidth, outHeight);
    }

    static Bitmap fit(Bitmap src, int outWidth, int outHeight) {
        float scale = Math.min((float) outWidth / src.getWidth(), (float) outHeight / src.getHeight());
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        if (w == src.getWidth() && h == src.getHeight()) return src;
        return Bitmap.createScaledBitmap(src, w, h, true);
    }
}
