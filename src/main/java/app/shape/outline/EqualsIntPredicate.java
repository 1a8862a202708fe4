/*
 * Matches ints equal to a boxed target, unboxing it on every test, so a null target throws only
 * once it is tested.
 */
package app.shape.outline;

import java.util.function.IntPredicate;

public final class EqualsIntPredicate implements IntPredicate {
    public final Integer target;

    public EqualsIntPredicate(Integer n) {
        this.target = n;
    }

    @Override
    public final boolean test(int n) {
        return n == this.target.intValue();
    }
}
