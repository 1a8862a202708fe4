/*
 * Unchecked exception that carries a message together with the underlying cause.
 */
package app.retry;

public final class RetryException extends RuntimeException {
    public RetryException(String message, Throwable cause) {
        super(message, cause);
    }
}
