// Stand-in for Glide's CustomTarget: a Target that subclasses fill in; the size is the original unless given.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<T> implements Target<T> {
    final int width;
    final int height;

    public CustomTarget() {
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public CustomTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Gives the size asked for in the constructor (Integer.MIN_VALUE for the original size). */
    @Override
    public final void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(width, height);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
