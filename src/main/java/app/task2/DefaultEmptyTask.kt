package app.task2

/**
 * Default empty task. Does not do any operation.
 */
class DefaultEmptyTask(name: String, isBlocking: Boolean = false) : BaseTask(
    name,
    isBlocking
) {
    /**
     * A shared, non-blocking instance for places where a task is required.
     */
    companion object {
        /**
         * The default empty task instance.
         */
        @JvmField
        val DEFAULT_EMPTY_TASK: DefaultEmptyTask = DefaultEmptyTask("inner_default_empty_task")
    }

    override fun run(name: String) {
        // No operation

    }
}
