/*
 * An Executor that runs each task at once on the calling thread; it is used when no callback
 * executor applies.
 */
package app.net2;

import java.util.concurrent.Executor;

public final class ImmediateExecutor implements Executor {
    public static final ImmediateExecutor INSTANCE = new ImmediateExecutor();

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
