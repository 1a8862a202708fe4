/*
 * Key that turns one resource into another for a target output size.
 */
package app.transform;

import android.content.Context;

import resource.Resource;

public interface Transformation<T> extends Key {
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
