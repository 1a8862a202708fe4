package androidx.datastore.preferences.protobuf;

/** The program's own message helper under this name (not protobuf's). */
public final class LabeledIntMessage {
    /** label1 + value + label2, left open for the caller to append to. */
    public static StringBuilder begin(int value, String label1, String label2) {
        StringBuilder sb = new StringBuilder(label1);
        sb.append(value);
        sb.append(label2);
        return sb;
    }
}
