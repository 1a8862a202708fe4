package dispatch;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs posted work on its own pool of the given number of threads (started on first use). */
public final class ElementDispatcher implements Executor {
    private final ExecutorService pool;

    public ElementDispatcher(int threads) {
        pool = Executors.newFixedThreadPool(Math.max(1, threads));
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
