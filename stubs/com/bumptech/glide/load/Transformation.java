// Stand-in for Glide's Transformation: changes a decoded resource to the size asked for.
package com.bumptech.glide.load;

public interface Transformation<T> {
    /** Returns the transformed resource; outWidth/outHeight are the target size in pixels. */
    T transform(T resource, int outWidth, int outHeight);
}
