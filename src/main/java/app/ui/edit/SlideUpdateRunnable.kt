package app.ui.edit

import androidx.appcompat.app.AppCompatActivity
import com.alnolix.midaza.ui.activity.ImageEditActivity

/** Shows or hides the editor's loading view; posted to the UI thread. */
class SlideUpdateRunnable(
    private val activity: AppCompatActivity,
    private val loading: Boolean
) : Runnable {
    override fun run() {
        (activity as? ImageEditActivity)?.showLoading(loading)
    }
}
