package app.events.model

/** Requests for the mask overlay: its bitmap, or its colour and strength. */
sealed class MaskRequest : UiRequest() {
    class Bitmap(val bitmap: android.graphics.Bitmap) : MaskRequest()

    class Alpha(val color: Int, val strength: Float) : MaskRequest()
}
