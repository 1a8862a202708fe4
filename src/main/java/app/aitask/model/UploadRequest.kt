package app.aitask.model

/**
 * One file to upload: the local path and the storage name (resId) it is stored under. extras may
 * hold a precomputed "md5Hash" of the file.
 */
class UploadRequest(val filePath: String, val resId: String) {
    val extras = Extras()

    /** Whether the stored file's md5 from the server is compared with the local one. */
    var verifyMd5 = true

    override fun toString(): String = "UploadRequest(filePath=$filePath, resId=$resId)"
}

fun UploadRequest.shouldVerifyMd5(): Boolean = verifyMd5

fun needsHashCheck(request: UploadRequest): Boolean = request.shouldVerifyMd5()
