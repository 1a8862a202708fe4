// Stand-in for Glide's RequestManager: starts RequestBuilders and clears views and targets.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;


import java.io.File;

/**
 * Holds only the context: unlike Glide's RequestManager, it follows no activity or fragment
 * lifecycle, so loads are not paused or cleared when the host stops or is destroyed.
 */
public class RequestManager {
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public <R> RequestBuilder<R> as(Class<R> resourceClass) {
        return new RequestBuilder<>(context, resourceClass);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return as(Bitmap.class);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> load(String model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> load(Uri model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> load(File model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> load(Integer model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> load(Bitmap model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> load(Drawable model) {
        return asDrawable().load(model);
    }

    /** Stops any load into the view and empties it. */
    public void clear(View view) {
        RequestBuilder.cancel(view);
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(null);
    }
}
