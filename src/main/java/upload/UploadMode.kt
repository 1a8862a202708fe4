package upload

/**
 * Where an AI task upload goes: Firebase Storage or the upload service (chunked HTTP).
 */
enum class UploadMode {
    Firebase,
    Service
}
