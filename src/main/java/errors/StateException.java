/*
 * AppException subclass with no added state, so any handler for AppException also catches it.
 */
package errors;

public final class StateException extends AppException {
    public StateException(String message, Throwable cause) {
        super(message, cause);
    }
}
