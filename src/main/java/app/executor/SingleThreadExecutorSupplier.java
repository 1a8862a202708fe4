/*
 * Supplier that creates a new single-thread executor on every invocation and does not cache one.
 */
package app.executor;

import java.util.concurrent.Executors;

public final class SingleThreadExecutorSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return Executors.newSingleThreadExecutor();
    }
}
