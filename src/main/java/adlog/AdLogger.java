package adlog;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad library's logger. Each line has a kind (one of the nested enums) and message parts; a
 * Throwable among the parts is logged with its stack trace. Lines at or above the current level
 * go to logcat and to every registered sink whose own level lets them through.
 */
public final class AdLogger {

    /** Severity threshold. */
    public enum Level { DEBUG, INFO, ERROR }

    /** Same levels, under the name some callers use. */
    public enum LogLevel { DEBUG, ERROR }

    /** Ad lifecycle lines. */
    public enum LogLevel2 { TRACE, DEBUG, INFO, LOAD, LOADED, SHOW, DISPLAYED, IMPRESSION, CLICK, CLICKED, HIDDEN, FAILED, DISPLAY_FAILED, ERROR }

    /** Ad events reported by the adapters. */
    public enum LogEvent { CUSTOM, LOAD_ATTEMPTED, LOAD_SUCCESS, LOAD_FAILED, SHOW_ATTEMPTED, SHOW_SUCCESS, SHOW_FAILED, CLICKED, DISMISSED, ERROR }

    /** Set-up messages. */
    public enum MessageType { INIT_STATE, INVALID_ARGUMENT }

    public enum Event { SHOW }

    public static final class Settings {
        public Level defaultLevel = Level.ERROR;
        public volatile Level level = Level.ERROR;
        public final Map<LogSink, Level> loggerLevels = new ConcurrentHashMap<>();
    }

    public static final class Defaults {
        public final Level value = Level.ERROR;
    }

    public static final Settings settings = new Settings();
    public static final Defaults defaults = new Defaults();

    private AdLogger() {
    }

    public static void setLevel(Level level) {
        if (level != null) settings.level = level;
    }

    public static void configure(Level level) {
        setLevel(level);
    }

    /** ERROR for kinds named ERROR, FAILED, INVALID_ARGUMENT or *_FAILED; DEBUG for the rest. */
    private static Level severityOf(Enum<?> kind) {
        if (kind == null) return Level.DEBUG;
        String name = kind.name();
        if (name.equals("ERROR") || name.endsWith("FAILED") || name.equals("INVALID_ARGUMENT")) return Level.ERROR;
        if (name.equals("INFO") || name.equals("INIT_STATE")) return Level.INFO;
        return Level.DEBUG;
    }

    public static void log(Enum<?> kind, Object... parts) {
        Level severity = severityOf(kind);
        Throwable error = null;
        StringBuilder message = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable && error == null) {
                    error = (Throwable) part;
                    continue;
                }
                if (message.length() > 0) message.append(' ');
                message.append(part);
            }
        }
        String tag = kind == null ? "LOG" : kind.name();
        String text = message.toString();
        if (severity.ordinal() >= settings.level.ordinal()) {
            if (severity == Level.ERROR) Log.e("MobileAds", "[" + tag + "] " + text, error);
            else Log.d("MobileAds", "[" + tag + "] " + text, error);
        }
        for (Map.Entry<LogSink, Level> entry : settings.loggerLevels.entrySet()) {
            if (severity.ordinal() >= entry.getValue().ordinal()) {
                entry.getKey().log(severity.name(), tag, error == null ? text : text + " " + Log.getStackTraceString(error));
            }
        }
    }
}
