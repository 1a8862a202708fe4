package com.android.auth.integrity;

/**
 * Receives the result of an integrity token request.
 */
public interface IntegrityCallback {
    void onSuccess(String token);

    void onFailure(IntegrityErrorInfo errorInfo);
}
