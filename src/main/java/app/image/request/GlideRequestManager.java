/*
 * Extends RequestManager so that builders come out as GlideRequestBuilder and options as
 * GlideRequestOptions. i creates a builder from fields a and b. The other factories cast the
 * superclass result, so those casts hold only when the superclass builds through i.
 */
package app.image.request;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.events.k_2;
import app.events.q_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class GlideRequestManager extends RequestManager {

    public GlideRequestManager(@NonNull Glide glide, @NonNull k_2 lifecycle, @NonNull q_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void s(@NonNull e5.h_2 options) {
        // Options of any other type are copied into a new GlideRequestOptions through asOptions
        // before the superclass sees them.
        if (options instanceof GlideRequestOptions) {
            super.s(options);
        } else {
            super.s(new GlideRequestOptions().asOptions(options));
        }
    }

    @NonNull
    @Override
    public RequestBuilder j() {
        return (GlideRequestBuilder) super.j();
    }

    @NonNull
    @Override
    public RequestBuilder k() {
        // k builds through i(Drawable.class) directly instead of the superclass's k.
        return (GlideRequestBuilder) i(Drawable.class);
    }

    @NonNull
    @Override
    public RequestBuilder n(@Nullable Integer resourceId) {
        return (GlideRequestBuilder) super.n(resourceId);
    }

    @NonNull
    @Override
    public RequestBuilder o(@Nullable Object model) {
        return (GlideRequestBuilder) super.o(model);
    }

    @NonNull
    @Override
    public RequestBuilder p(@Nullable String string) {
        return (GlideRequestBuilder) super.p(string);
    }

    @NonNull
    @Override
    public RequestBuilder i(@NonNull Class resourceClass) {
        // The builder is bound to this manager.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }
}
