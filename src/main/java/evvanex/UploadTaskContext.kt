/*
 * Plain holder that ties an AiTask to its UploadManager and task id.
 */
package evvanex

import app.ai.task.AiTask

class UploadTaskContext(
    val task: AiTask,
    val processor: UploadManager,
    val taskId: String
){

}
