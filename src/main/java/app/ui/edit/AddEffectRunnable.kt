package app.ui.edit

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alnolix.midaza.ui.activity.ImageEditActivity

/** Shows the editor's operation menu while an edit page is open; nothing once the page is gone. */
class AddEffectRunnable(
    private val visible: Boolean,
    private val activity: AppCompatActivity,
    private val fragment: BaseEditFragment4<*>
) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        (activity as? ImageEditActivity)?.getEditOperationMenu()?.visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }
}
