package editor

import android.app.Activity
import android.view.View
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.ClickUtils

/**
 * The editor toolbar's save button: captures the edited image, which then goes on to the save
 * page (or back to the sharing app). Clicks within 300 ms of the last one are dropped.
 */
class SaveClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (Math.abs(now - ClickUtils.lastClickTime) < 300) return
        ClickUtils.lastClickTime = now
        (activity as? ImageEditActivity)?.saveImage()
    }
}
