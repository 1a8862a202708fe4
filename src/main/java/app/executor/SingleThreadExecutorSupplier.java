package app.executor;

import java.util.concurrent.Executors;

public final class SingleThreadExecutorSupplier implements qp.a_2 {
    @Override
    public final Object invoke() {
        // Each call creates a separate executor with its own worker thread.
        return Executors.newSingleThreadExecutor();
    }
}
