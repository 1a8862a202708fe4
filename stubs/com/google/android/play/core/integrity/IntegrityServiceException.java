// Stand-in for Play Integrity's IntegrityServiceException: a() is the shrunk call the code makes (its error code).
package com.google.android.play.core.integrity;

public class IntegrityServiceException extends Exception {
    private final int errorCode;

    public IntegrityServiceException(int errorCode, String message) {
        super("Integrity API error (" + errorCode + "): " + message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int a() {
        return errorCode;
    }
}
