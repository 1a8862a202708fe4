/*
 * Applies the stored flag to the activity, which must be an ImageEditActivity or the cast throws.
 */
package app.ui.edit

import androidx.appcompat.app.AppCompatActivity
import com.alnolix.midaza.ui.activity.ImageEditActivity

class ImageEditCallRunnable(
    private val activity: AppCompatActivity,
    private val flag: Boolean
) : Runnable {
    override fun run() {
        (activity as ImageEditActivity).applyFlag(flag)
    }
}
