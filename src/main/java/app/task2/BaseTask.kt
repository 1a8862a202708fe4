package app.task2

/**
 * Base of the project's own start-up tasks; [isAsync] puts the task on a worker thread.
 */
abstract class BaseTask(name: String, isAsync: Boolean = false) : LaunchTask(name, isAsync)
