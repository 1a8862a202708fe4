package contracts

import app.aitask.model.DownloadEvent
import app.aitask.model.DownloadRequest
import kotlinx.coroutines.flow.Flow

/** Downloads one file, reporting progress and success. */
interface DownloadTask {
    fun download(request: DownloadRequest): Flow<DownloadEvent>
}
