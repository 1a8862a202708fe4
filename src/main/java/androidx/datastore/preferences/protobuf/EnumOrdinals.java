package androidx.datastore.preferences.protobuf;

/**
 * The program's own enum helpers under this name (not protobuf's). Enum values are stored as
 * ordinal + 1 (0 stands for none).
 */
public final class EnumOrdinals {
    /** The ordinal of a stored value. */
    public static int ordinalOf(int value) {
        return value - 1;
    }

    /** All stored values of an enum with count constants: 1..count. */
    public static int[] storedValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) values[i] = i + 1;
        return values;
    }
}
