/*
 * Applies a fixed, non-empty list of transformations one after another, each taking the previous
 * result. The digest, equality and hash all follow the list in order, so the same transformations
 * in a different order form a different key.
 */
package app.transform;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import resource.Resource;

public final class MultiTransformation<T> implements Transformation<T> {
    public final List transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transformations) {
        // An empty argument list is rejected; Arrays.asList wraps the varargs array as a
        // fixed-size list.
        if (transformations.length != 0) {
            this.transformations = Arrays.asList(transformations);
        } else {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        Iterator iterator = this.transformations.iterator();

        while(iterator.hasNext()) {
            Transformation transformation = (Transformation)iterator.next();
            transformation.updateDigest(messageDigest);
        }

    }

    @Override
    public final Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> current = resource;
        Iterator iterator = this.transformations.iterator();

        while(iterator.hasNext()) {
            Transformation<T> transformation = (Transformation)iterator.next();
            // Example with A then B: A turns the input r0 into r1, and r0 is kept because it
            // belongs to the caller. B then turns r1 into r2, and r1 is recycled unless B returned
            // it unchanged.
            Resource<T> next = transformation.transform(context, current, outWidth, outHeight);
            // Recycle intermediate results, but never the caller's input or the result just produced
            if (current != null && !current.equals(resource) && !current.equals(next)) {
                current.recycle();
            }

            current = next;
        }

        return current;
    }

    @Override
    public final boolean equals(Object o) {
        if(o instanceof MultiTransformation) {
            MultiTransformation other = (MultiTransformation)o;
            return this.transformations.equals(other.transformations);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return this.transformations.hashCode();
    }
}
