package com.android.auth.integrity;

/**
 * Receives the outcome of an integrity (licence) dialog. The dialog's result codes
 * (accepted, declined, dismissed, retry) map onto the four outcomes.
 */
public interface IntegrityDialogCallback {
    void onSuccess();

    void onCancelled();

    void onFailed();

    void onUnavailable();

    default void onAccepted() {
        onSuccess();
    }

    default void onDeclined() {
        onCancelled();
    }

    default void onDismissed() {
        onCancelled();
    }

    default void onRetry() {
        onFailed();
    }
}
