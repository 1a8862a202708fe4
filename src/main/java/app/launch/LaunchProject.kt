package app.launch

import app.task2.DefaultEmptyTask
import app.task2.LaunchTask
import startup.AppUtils

/**
 * A start-up task graph between an empty start task and an empty end task.
 */
class LaunchProject {
    lateinit var startTask: LaunchTask
    lateinit var endTask: LaunchTask

    /**
     * Each added task runs after the start task and before the end task. The caller links the
     * last added task to the start task ([currentTaskUnattached]) and sets the project's ends.
     */
    class Builder(private val factory: AppUtils.BaseTouchHandler) {
        val project = LaunchProject()
        val startTask: LaunchTask = DefaultEmptyTask("launch_project_start")
        val endTask: LaunchTask = DefaultEmptyTask("launch_project_end")

        /** The last task added, not yet linked to the start task. */
        var currentTask: LaunchTask? = null
        var currentTaskUnattached = false

        /** The highest priority of the added tasks. */
        var priority = 0

        fun add(name: String): Builder {
            val task = factory.getTask(name)
            if (task.getPriority() > priority) {
                priority = task.getPriority()
            }
            val previous = currentTask
            if (currentTaskUnattached && previous != null) {
                startTask.behind(previous)
            }
            currentTask = task
            currentTaskUnattached = true
            task.behind(endTask)
            return this
        }
    }
}
