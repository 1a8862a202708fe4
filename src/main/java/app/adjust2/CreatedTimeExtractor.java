/*
 * Returns the createdAt field of an object cast to TextProperty, as a long key.
 */
package app.adjust2;

import java.util.function.ToLongFunction;

public final class CreatedTimeExtractor implements ToLongFunction {

    @Override
    public final long applyAsLong(final Object o) {
        return ((TextProperty)o).createdAt;
    }
}
