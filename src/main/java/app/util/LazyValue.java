package app.util;

/** Asks its supplier once, on the first get(), and keeps the value. */
public final class LazyValue<T> {
    private ValueSupplier<T> supplier;
    private volatile T value;

    public LazyValue(ValueSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public T get() {
        if (value == null) {
            synchronized (this) {
                if (supplier != null) {
                    value = supplier.get();
                    supplier = null;
                }
            }
        }
        return value;
    }
}
