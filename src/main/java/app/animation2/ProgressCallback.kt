/*
 * Receives progress values, per-frame transform values, and forward or reverse finish events from
 * the listeners in this package.
 */
package app.animation2

interface ProgressCallback {

    fun onStartProgress(progress: Float)

    fun onProgress(progress: Float)

    fun onTransformChanged(offsetX:Float,offsetY:Float,scale:Float,progress: Float, switched: Boolean)

    fun onForwardFinished()

    fun onReverseFinished()
}
