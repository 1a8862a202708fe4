/*
 * Shows or hides the edit activity's bottom fragment container, following the flag given at
 * construction. The activity must be an ImageEditActivity, or the cast in run fails.
 */
package app.ui.edit

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.alnolix.midaza.databinding.ActivityEditBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.ui.view.ViewVisibilityUtils

class EditBottomVisibilityRunnable(private val activity: AppCompatActivity, private val visible: Boolean) : Runnable {
    override fun run() {
        val editBottomFragmentContainer: FrameLayout = (this.activity as ImageEditActivity).binding.editBottomFragment
        if (this.visible) {
            ViewVisibilityUtils.show(editBottomFragmentContainer)
        } else {
            ViewVisibilityUtils.hide(editBottomFragmentContainer)
        }
    }
}
