/*
 * Tests whether a boxed integer appears in the int array by streaming the array and matching each
 * element with EqualsIntPredicate, and an empty array gives false.
 */
package app.shape.outline;

import java.util.function.Predicate;
import java.util.stream.IntStream;

public final class ArrayContainsPredicate implements Predicate<Integer> {
    public final int[] values;

    public ArrayContainsPredicate(int[] values) {
        this.values = values;
    }

    @Override
    public final boolean test(Integer n) {
        return IntStream.of(this.values).anyMatch(new EqualsIntPredicate(n));
    }
}
