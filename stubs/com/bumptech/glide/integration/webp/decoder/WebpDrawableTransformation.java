// Stand-in for the Glide WebP integration's WebpDrawableTransformation: applies a bitmap transformation to animated WebP frames. This stand-in decodes WebP as still bitmaps, which get the request's bitmap transformations, so no WebpDrawable reaches it.
package com.bumptech.glide.integration.webp.decoder;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public class WebpDrawableTransformation implements Transformation<WebpDrawable> {
    private final Transformation<Bitmap> wrapped;

    public WebpDrawableTransformation(Transformation<Bitmap> wrapped) {
        if (wrapped == null) throw new NullPointerException("Argument must not be null");
        this.wrapped = wrapped;
    }

    @Override
    public Resource<WebpDrawable> transform(Context context, Resource<WebpDrawable> resource, int outWidth, int outHeight) {
        return resource; // no animated WebpDrawable is made by this stand-in
    }
}
