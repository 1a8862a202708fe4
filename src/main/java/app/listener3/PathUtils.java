package app.listener3;

/**
 * String joins shared by path and toString builders: each appends its two parts to the start and
 * returns the whole, e.g. join(sb("/data"), "/", "model.json") gives "/data/model.json".
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static String join(StringBuilder start, String separator, String name) {
        return start.append(separator).append(name).toString();
    }

    public static String join(String start, String separator, String name) {
        return start + separator + name;
    }

    public static String joinPath(StringBuilder start, String separator, String name) {
        return join(start, separator, name);
    }

    public static String concat(StringBuilder start, String value, String end) {
        return join(start, value, end);
    }
}
