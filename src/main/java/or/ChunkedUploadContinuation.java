package or;

import org.renrerix.utils.LLog;

/**
 * Checks a native handle before the wrappers pass it on.
 */
public final class ChunkedUploadContinuation {
    private ChunkedUploadContinuation() {
    }

    /** A non-zero handle; a zero one is logged with [where]. */
    public static boolean isValidPtr(long nativePtr, String where) {
        if (nativePtr == 0) {
            LLog.e("%s: native handle is null", where);
            return false;
        }
        return true;
    }

    public static boolean isValid(long nativePtr, String where) {
        return isValidPtr(nativePtr, where);
    }
}
