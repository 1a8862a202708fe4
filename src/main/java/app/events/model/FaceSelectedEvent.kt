package app.events.model

import android.graphics.RectF

/**
 * A face was selected by index. flag is true when the selection came from the user's tap on a
 * face; readers name it fromUser, isDeferred, skipRefresh or handled.
 */
class FaceSelectedEvent(val index: Int, val flag: Boolean, val faceRect: RectF?, val contourRect: RectF?) {
    val faceIndex: Int
        get() = index
    val faceId: Int
        get() = index
    val fromUser: Boolean
        get() = flag
    val isDeferred: Boolean
        get() = flag
    val skipRefresh: Boolean
        get() = flag
    val handled: Boolean
        get() = flag
}
