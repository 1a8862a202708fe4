// Stand-in for Glide's BitmapTransformation: a Transformation on bitmaps, with a pool for new bitmaps.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    private static final BitmapPool POOL = new BitmapPoolAdapter();

    @Override
    public final Bitmap transform(Bitmap resource, int outWidth, int outHeight) {
        int w = outWidth > 0 ? outWidth : resource.getWidth();
        int h = outHeight > 0 ? outHeight : resource.getHeight();
        return transform(POOL, resource, w, h);
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);
}
