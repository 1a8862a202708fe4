package androidx.datastore.preferences.protobuf;

/** The program's own lock object under this name (not protobuf's). */
public final class LockObject {
}
