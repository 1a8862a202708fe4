/*
 * AppException subclass with no added state, so any handler for AppException also catches it.
 */
package errors;

public final class ConfigException extends AppException {
    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
