package com.gartator.mobileads.exception;

/**
 * Adds no state of its own; only the type marks this failure.
 */
public class AdShowErrorException extends AdException {
    public AdShowErrorException(Throwable cause) {
        super(cause);
    }
}
