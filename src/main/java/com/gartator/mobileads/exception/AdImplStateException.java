package com.gartator.mobileads.exception;

/**
 * Adds no state of its own; only the type marks this failure.
 */
public class AdImplStateException extends AdException {
    public AdImplStateException(String message) {
        super(message);
    }
}
