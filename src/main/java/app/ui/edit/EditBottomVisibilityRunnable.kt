package app.ui.edit

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.alnolix.midaza.databinding.ActivityEditBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.ui.view.ViewVisibilityUtils as ViewUtils

class EditBottomVisibilityRunnable(private val activity: AppCompatActivity, private val visible: Boolean) : Runnable {
    override fun run() {
        // The activity must be an ImageEditActivity or the cast throws. Only the container's
        // visibility changes.
        val editBottomFragmentContainer: FrameLayout = (this.activity as ImageEditActivity).binding.editBottomFragment
        if (this.visible) {
            ViewUtils.show(editBottomFragmentContainer)
        } else {
            ViewUtils.hide(editBottomFragmentContainer)
        }
    }
}
