/*
 * Returns the duration field of an object cast to SelectiveMask, as a long key.
 */
package app.adjust2;

import java.util.function.ToLongFunction;

public final class DurationExtractor implements ToLongFunction {
    @Override
    public final long applyAsLong(final Object o) {
        return ((SelectiveMask)o).duration;
    }
}
