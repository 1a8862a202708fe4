/*
 * Supplies current wall-clock milliseconds since the epoch as a TimeProvider.
 */
package app.time;

public final class SystemClock2 implements TimeProvider {
    @Override
    public final long now() {
        return System.currentTimeMillis();
    }
}
