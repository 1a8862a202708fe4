package app.event;

/**
 * Handles errors.
 */
public interface ErrorHandler {
    /**
     * Called on error.
     *
     * @param e The error that has been thrown.
     */
    void onError(Exception e);
}
