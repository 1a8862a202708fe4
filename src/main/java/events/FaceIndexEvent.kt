package events

/** A face was tapped on an image with several faces; index is its position among the faces. */
class FaceIndexEvent(val index: Int)
