package adutil;

/**
 * Argument checks of the ad library: a null value is a programming error.
 */
public final class AdErrorReporter {
    private AdErrorReporter() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException("value must not be null");
    }

    public static void report(Object value) {
        checkNotNull(value);
    }
}
