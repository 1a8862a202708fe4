/*
 * Wraps a provider source so that, once a call has cached a result, no later call runs the source.
 * It uses double-checked locking on volatile fields.
 */
package provider;

public final class ScopedProvider<T> implements javax.inject.Provider<T> {
    public static final Object UNINITIALIZED = new Object();
    public volatile ScopedProviderSource<T> delegate;
    public volatile Object instance;

    public static javax.inject.Provider wrap(ScopedProviderSource source) {
        // A source that is already a ScopedProvider is returned unchanged instead of being wrapped
        // twice.
        if ((Object) source instanceof ScopedProvider) {
            return source;
        }
        ScopedProvider scopedProvider = new ScopedProvider();
        scopedProvider.instance = UNINITIALIZED;
        scopedProvider.delegate = source;
        return scopedProvider;
    }

    @Override // javax.inject.Provider
    public final T get() {
        T result = (T) this.instance;
        Object uninitialized = UNINITIALIZED;
        // The unsynchronized read is the fast path once a value is cached. The second read inside
        // the lock stops two threads from both calling the delegate.
        if (result == uninitialized) {
            synchronized (this) {
                result = (T) this.instance;
                if (result == uninitialized) {
                    result = this.delegate.get();
                    // Re-reading instance after delegate.get detects a recursive get that cached a
                    // different object while this call was still creating its own.
                    Object current = this.instance;
                    if (current != uninitialized && current != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    this.instance = result;
                    // The delegate reference is released once the result is cached, because later
                    // calls return instance and no longer reach it.
                    this.delegate = null;
                }
            }
        }
        return result;
    }
}
