package adutil;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Daemon threads for the ad SDK's set-up work, named "MobileAds-<n>".
 */
public final class AdThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "MobileAds-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
