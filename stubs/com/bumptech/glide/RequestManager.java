// Stand-in for Glide's RequestManager: starts RequestBuilders and clears views; j/k/i/n/o/p are the shrunk names the code also calls.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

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

    public void clear(Target<?> target) {
        if (target instanceof ClearTarget) {
            clear(((ClearTarget) target).view);
        } else if (target != null) {
            RequestBuilder.cancel(target);
            target.onLoadCleared(null);
        }
    }

    // Shrunk names the code calls.
    public <R> RequestBuilder<R> i(Class<R> resourceClass) {
        return as(resourceClass);
    }

    public RequestBuilder<Bitmap> j() {
        return asBitmap();
    }

    public RequestBuilder<Drawable> k() {
        return asDrawable();
    }

    public RequestBuilder<Drawable> n(Integer resourceId) {
        return load(resourceId);
    }

    public RequestBuilder<Drawable> o(Object model) {
        return load(model);
    }

    public RequestBuilder<Drawable> p(String model) {
        return load(model);
    }

    /** A target standing for a view, used only to clear that view. */
    public static class ClearTarget implements Target<Object> {
        final View view;

        public ClearTarget(View view) {
            this.view = view;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
        }

        @Override
        public void onResourceReady(Object resource, Transition<? super Object> transition) {
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
        }
    }
}
