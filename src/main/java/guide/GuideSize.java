package guide;

/**
 * The table of hidden strings that the ad waterfall parse reads by index. The table is not in this
 * tree and is not rebuilt here: every lookup fails, so the parse drops each entry.
 */
public final class GuideSize {
    private GuideSize() {}

    public static String get(int index) {
        throw new IllegalStateException("hidden string " + index + " is not available");
    }
}
