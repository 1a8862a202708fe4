/*
 * Declares a strategy that runs a RetryAction and returns the action's typed result.
 */
package app.retry;

public interface Retrier {

    interface RetryAction<T> {
        T execute();
    }

    <T> T retry(RetryAction<T> action);
}
