// Stand-in for Glide's Transformation: changes a decoded resource to the size asked for.
package com.bumptech.glide.load;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> {
    /** Returns the transformed resource (or the same one); outWidth/outHeight are the target size in pixels. */
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
