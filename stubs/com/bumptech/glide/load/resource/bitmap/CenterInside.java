// Stand-in for Glide's CenterInside: scales down only, to fit inside the target size; a smaller image is kept as it is.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class CenterInside extends BitmapTransformation {
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() <= outWidth && toTransform.getHeight() <= outHeight) return toTransform;
        return FitCenter.fit(toTransform, outWidth, outHeight);
    }
}
