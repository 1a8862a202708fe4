package app.facedetect

/** Where the shared face detector stands: before a run, running, done with faces, or failed. */
enum class FaceDetectState {
    PREPARE,
    START,
    SUCCESS,
    FAILED
}
