/*
 * Implements every lifecycle callback with an empty body, so passing it observes no events.
 */
package app.callback3

import app.task2.TaskHandle

public class NoOpLifecycleListener : LifecycleListener {
    override fun onCreated(task: TaskHandle) {}

    override fun onStarted(task: TaskHandle) {}

    override fun onStopped(task: TaskHandle) {}

    override fun onDestroyed(task: TaskHandle) {}
}
