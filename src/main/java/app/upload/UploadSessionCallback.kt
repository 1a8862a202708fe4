package app.upload

import com.google.firebase.storage.UploadTask
import firebase.FirebaseStorageClient

/** Keeps the session URI of a running Firebase upload under key, so a later upload can resume it. */
class UploadSessionCallback(
    private val client: FirebaseStorageClient,
    private val key: String
) : (UploadTask.TaskSnapshot) -> Unit {
    override fun invoke(snapshot: UploadTask.TaskSnapshot) {
        val sessionUri = snapshot.uploadSessionUri ?: return
        client.store.putEntry(SESSION_SECONDS, key, sessionUri.toString())
    }

    companion object {
        /** Upload sessions stay open for about a week. */
        const val SESSION_SECONDS = 7 * 24 * 60 * 60L
    }
}
