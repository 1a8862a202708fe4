/*
 * Adapts CaptureResultCallback events onto an ActionListener, passing results, errors and start
 * notices straight through. An exported bitmap is not forwarded; instead an SdkInitAction is built
 * from the listener, the config's major version, the scene and the context, and is scheduled on
 * the main thread.
 */
package app.callback4

import android.content.Context
import android.graphics.Bitmap
import app.capture2.CaptureResultCallback
import app.data2.EditStep
import app.format.EditItem
import app.executor.ThreadSchedule
import app.model2.Scene
import app.version.Version

class ImageLoadCallback(
    val listener: ActionListener,
    val context: Context,
    val config: Version
) : CaptureResultCallback {

    override fun onResult(item: EditItem, force: Boolean) {
        listener.onLayerChanged(item, force)
    }

    /**
     * The step, bitmap and success flag are not read, so the action is scheduled even when success
     * is false.
     */
    override fun exportBitmap(scene: Scene, step: EditStep?, bitmap: Bitmap?, success: Boolean) {
        val version = config.major
        ThreadSchedule.runOnMain(
            SdkInitAction(listener, version, scene, context)
        )
    }

    override fun onError(e: Exception) {
        listener.onFailure()
    }

    override fun onStart() {
        listener.onStart()
    }
}
