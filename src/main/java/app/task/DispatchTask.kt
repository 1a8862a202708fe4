package app.task

/** A unit of work handed to TaskDispatcher. */
fun interface DispatchTask {
    fun execute()
}
