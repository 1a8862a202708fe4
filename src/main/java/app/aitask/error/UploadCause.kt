package app.aitask.error

/** The upload was given up because its storage was not reachable; the uploader falls back to the next mode. */
class UploadCause : Exception("storage not reachable, upload aborted")
