package task;

import app.task2.LaunchTask;

/**
 * A start-up task built by name (StartupTaskCreator). isDaemon runs it on a worker thread.
 */
public abstract class ContrastFilter extends LaunchTask {
    public ContrastFilter(String name) {
        super(name, false);
    }

    public ContrastFilter(String name, boolean isDaemon) {
        super(name, isDaemon);
    }
}
