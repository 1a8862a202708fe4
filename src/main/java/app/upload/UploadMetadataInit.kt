package app.upload

import com.google.firebase.storage.StorageMetadata

/** Metadata of a resumed Firebase upload: the builder's defaults. */
object UploadMetadataInit {
    fun invoke(builder: StorageMetadata.Builder) {
    }
}
