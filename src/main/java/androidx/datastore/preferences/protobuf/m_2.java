package androidx.datastore.preferences.protobuf;

/** The program's own message helper under this name (not protobuf's). */
public final class m_2 {
    /** label1 + value1 + label2 + value2. */
    public static String a(Object value1, Object value2, String label1, String label2) {
        return label1 + value1 + label2 + value2;
    }
}
