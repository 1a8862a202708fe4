package app.executor2

import java.util.concurrent.Executor

/**
 * An [Executor] that runs tasks on the calling (inline) thread.
 */
object DirectExecutor : Executor {
    override fun execute(command: Runnable) {
        // Runs synchronously, so any exception from the task propagates to the caller of execute.
        command.run()
    }
}
