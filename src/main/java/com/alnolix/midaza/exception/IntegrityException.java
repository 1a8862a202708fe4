/*
 * Exception type that passes its message and cause unchanged to LogException.
 */
package com.alnolix.midaza.exception;

import com.jalralin.baseutils.LogException;

public class IntegrityException extends LogException {
    public IntegrityException(String message, Throwable cause) {
        super(message, cause);
    }
}
