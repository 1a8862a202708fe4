package text;

// String joining helper: the parts in order, a null part reads "null".
public final class TextUtils2 {
    public static String concat(String start, Object value) {
        return start + value;
    }
}
