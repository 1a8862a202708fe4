/*
 * Hides the capturing overlay when a boolean result arrives; the value is ignored, so true and
 * false both hide it.
 */
package app.activity.callbacks

import android.os.Looper
import android.view.View
import callback.ResultCallback
import com.alnolix.midaza.ui.activity.ImageEditActivity

class CaptureVisibilityConsumer(
    val activity: ImageEditActivity
) : ResultCallback<Boolean> {
    override fun accept(t: Boolean) {
        val layoutCapturing = activity.binding.layoutCapturing
        val hideCapturing = { layoutCapturing.visibility = View.GONE }
        // The overlay is changed on the main thread only
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideCapturing()
        } else {
            // Off the main thread, the change is posted to the overlay view's queue.
            layoutCapturing.post { hideCapturing() }
        }
    }
}
