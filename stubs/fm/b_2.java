// Stand-in for the outside logging library's disk adapter (obfuscated as fm.b_2): hands every log to its format strategy.
package fm;

public final class b_2 {
    private final a_2 formatStrategy;

    public b_2(a_2 formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
