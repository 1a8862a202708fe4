/*
 * Callbacks a task handle receives as it is created, started, stopped and destroyed.
 */
package app.callback3

import app.task2.TaskHandle

public interface LifecycleListener {
    public fun onCreated(task: TaskHandle)

    public fun onStarted(task: TaskHandle)

    public fun onStopped(task: TaskHandle)

    public fun onDestroyed(task: TaskHandle)
}
