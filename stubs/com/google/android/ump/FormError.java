// Stand-in for Google's UMP FormError: an error code and a message.
package com.google.android.ump;

public class FormError {
    public interface ErrorCode {
        int INTERNAL_ERROR = 1;
    }

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
