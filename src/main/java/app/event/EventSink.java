/*
 * Generic marker interface with no methods for implementers to provide.
 */
package app.event;

public interface EventSink<T> {
}
