/*
 * Runnable that sets isDiscarding on the host activity, which must be an ImageAIEditActivity, to
 * the given flag.
 */
package app.ui.edit

import androidx.appcompat.app.AppCompatActivity
import com.alnolix.midaza.ui.activity.ImageAIEditActivity

internal class ActivityFlagSetter(
    private val activity: AppCompatActivity?,
    private val flag: Boolean,
) : Runnable {
    override fun run() {
        (activity as ImageAIEditActivity).isDiscarding = flag
    }
}
