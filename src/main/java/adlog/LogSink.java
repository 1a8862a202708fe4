package adlog;

/**
 * Receives the ad library's log lines (level name, tag, message).
 */
public interface LogSink {
    void log(String level, String tag, String message);

    /** A verbose sink gets DEBUG lines even when the global level is higher. */
    default boolean isVerbose() {
        return false;
    }
}
