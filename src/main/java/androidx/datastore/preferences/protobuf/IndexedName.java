package androidx.datastore.preferences.protobuf;

/** The program's own path helper under this name (not protobuf's). */
public final class IndexedName {
    /** prefix + index + suffix, e.g. "luts/lut" 3 ".bin" gives "luts/lut3.bin". */
    public static String format(int index, String prefix, String suffix) {
        return prefix + index + suffix;
    }
}
