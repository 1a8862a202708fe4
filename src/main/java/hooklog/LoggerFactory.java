package hooklog;

/** Hands out a logger for a tag. */
public final class LoggerFactory {
    public static HookLogger create(String tag) {
        return new HookLogger(tag);
    }
}
