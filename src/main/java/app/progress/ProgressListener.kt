package app.progress

/**
 * Step progress of a GL forward pass (AI touch and the skin filters): start, each step, finish.
 */
interface ProgressListener {
    fun onStart()

    fun onProgress(step: Int)

    fun onFinish()
}
