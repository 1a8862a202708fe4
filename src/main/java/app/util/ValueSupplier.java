package app.util;

/** Makes a value on request. */
public interface ValueSupplier<T> {
    T get();
}
