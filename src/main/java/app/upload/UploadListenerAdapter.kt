package app.upload

import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask

/** Passes each upload progress snapshot to the callback. */
class UploadListenerAdapter(
    private val callback: (UploadTask.TaskSnapshot) -> Unit
) : OnProgressListener<UploadTask.TaskSnapshot> {
    override fun onProgress(snapshot: UploadTask.TaskSnapshot) = callback(snapshot)
}
