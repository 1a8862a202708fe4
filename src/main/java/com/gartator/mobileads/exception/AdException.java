package com.gartator.mobileads.exception;

import android.util.Log;

/**
 * An ad failure the ad code records without throwing: creating one logs it with its stack trace.
 */
public class AdException extends RuntimeException {
    public AdException() {
        super();
        log();
    }

    public AdException(String message) {
        super(message);
        log();
    }

    public AdException(Throwable cause) {
        super(cause);
        log();
    }

    private void log() {
        Log.w("MobileAds", getClass().getSimpleName() + ": " + getMessage(), this);
    }
}
