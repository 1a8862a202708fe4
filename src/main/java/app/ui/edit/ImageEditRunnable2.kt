/*
 * Runnable that casts its activity to ImageEditActivity and runs its pending action, throwing
 * ClassCastException for any other activity.
 */
package app.ui.edit

import androidx.appcompat.app.AppCompatActivity
import com.alnolix.midaza.ui.activity.ImageEditActivity

class ImageEditRunnable2(
    val activity: AppCompatActivity
) : Runnable {
    override fun run() {
        (activity as ImageEditActivity).runPendingAction();
    }
}
