/*
 * A Transformation that returns the given resource unchanged for any target size and adds nothing
 * to the cache digest. One static instance is shared.
 */
package app.transform2;

import android.content.Context;

import java.security.MessageDigest;

import resource.Resource;

import app.transform.Transformation;

public final class IdentityTransform<T> implements Transformation<T> {

    public static final IdentityTransform instance = new IdentityTransform<>();

    @Override
    public final Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // Do nothing.
    }
}
