/*
 * Checked exception base that only passes a message and a cause on to Exception.
 */
package errors;

public class AppException extends Exception {
    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
