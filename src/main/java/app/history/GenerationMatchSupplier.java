/*
 * Reports whether the manager's sequence counter still equals a captured value, letting callers
 * check whether work begun earlier is still current.
 */
package app.history;

import java.util.function.BooleanSupplier;

public final class GenerationMatchSupplier implements BooleanSupplier {
    public final int expected;
    public final RemoveHistoryManager host;

    public GenerationMatchSupplier(int expected, RemoveHistoryManager host) {
        this.expected = expected;
        this.host = host;
    }

    /**
     * The counter is read on each call, so the answer can change between calls.
     */
    @Override
    public final boolean getAsBoolean() {
        RemoveHistoryManager history = host;
        int current = history.getSequenceCounter().get();
        return this.expected == current;
    }
}
