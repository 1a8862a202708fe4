package com.jalralin.baseutils;

/** An exception made only to be logged (e.g. sent to crash reporting), carrying a message and a cause. */
public class LogException extends Exception {
    public LogException(String message, Throwable cause) {
        super(message, cause);
    }
}
