package app.callback

/** The open face page's callback (set by BottomFaceFragment): asks it to render its face edits again. */
object FaceCallbackHolder {
    @JvmField var callback: (() -> Unit)? = null
}
