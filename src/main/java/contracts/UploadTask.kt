package contracts

import app.aitask.model.UploadEvent
import app.aitask.model.UploadRequest
import kotlinx.coroutines.flow.Flow

/** Uploads one file, reporting progress and success. */
interface UploadTask {
    fun upload(request: UploadRequest): Flow<UploadEvent>
}
