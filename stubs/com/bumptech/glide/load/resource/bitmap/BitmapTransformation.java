// Stand-in for Glide's BitmapTransformation: a Transformation on bitmaps, with a pool for new bitmaps.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    private static final BitmapPool POOL = new BitmapPoolAdapter();

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap in = resource.get();
        // Any non-positive size means the source size here; Glide throws unless the size is
        // positive or Target.SIZE_ORIGINAL.
        int w = outWidth > 0 ? outWidth : in.getWidth();
        int h = outHeight > 0 ? outHeight : in.getHeight();
        Bitmap out = transform(POOL, in, w, h);
        return out == in ? resource : new BitmapResource(out, POOL);
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);
}
