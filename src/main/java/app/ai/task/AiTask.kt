package app.ai.task

import java.io.File

/** A task result being downloaded: the processor it belongs to, where it goes, and its result key. */
class AiTask(
    val processor: BaseAiTaskProcessor,
    val outputPath: String?,
    val outputFile: File,
    val resultKey: String
)
