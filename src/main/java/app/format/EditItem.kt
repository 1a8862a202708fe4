package app.format

/** The file format a captured edit result is encoded in (CaptureResultCallback.onResult). */
enum class EditItem {
    PNG,
    JPG
}
