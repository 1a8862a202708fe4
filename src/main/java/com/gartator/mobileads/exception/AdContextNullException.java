package com.gartator.mobileads.exception;

/**
 * Adds no state of its own; only the type marks this failure.
 */
public class AdContextNullException extends AdException {
    public AdContextNullException(String message) {
        super(message);
    }
}
