package app.upload

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.UploadTask
import firebase.FirebaseStorageClient

/** Drops the stored session of a Firebase upload once it has ended. */
class ClothesRecognizeLambda(
    private val client: FirebaseStorageClient,
    private val key: String
) : OnCompleteListener<UploadTask.TaskSnapshot> {
    override fun onComplete(task: Task<UploadTask.TaskSnapshot>) {
        client.store.remove(key)
    }
}
