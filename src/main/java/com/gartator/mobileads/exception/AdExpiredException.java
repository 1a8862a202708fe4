package com.gartator.mobileads.exception;

/**
 * Adds no state of its own; only the type marks this failure.
 */
public class AdExpiredException extends AdException {
    public AdExpiredException(String message) {
        super(message);
    }
}
