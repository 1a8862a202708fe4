/*
 * Holds two flags, enabled and ready, both false until set.
 */
package app.facedetect

/**
 * 识脸相关变量
 */
class FaceDetectFlags {
    
    var enabled = false
    
    var ready = false
}
