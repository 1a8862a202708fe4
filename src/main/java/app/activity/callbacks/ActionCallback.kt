/*
 * Serves as a one-argument callback whose behaviour is fixed by kind. Kind 0 treats target as the
 * splash screen, sends the user to the store and ends the whole process. Every other kind treats
 * target as a serializer and adds three elements to the descriptor builder passed in.
 */
package app.activity.callbacks

import android.os.Process
import app.share.FeedbackHelper
import com.alnolix.midaza.ui.activity.SplashActivity

// Kind 0 ends the app from the splash dialog; any other kind fills a triple's class descriptor.
class ActionCallback(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val activity = target as SplashActivity
                FeedbackHelper.openStore(activity)
                activity.finishAffinity()
                // Runs after finishAffinity, so the process is killed once the task's activities
                // have been told to finish.
                Process.killProcess(Process.myPid())
            }
            else -> {
                val serializer = target as kotlinx.serialization.KSerializer<*>
                val builder = value as kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
                // The target's descriptor must have at least three elements, at indices 0 to 2.
                builder.element("first", serializer.descriptor.getElementDescriptor(0))
                builder.element("second", serializer.descriptor.getElementDescriptor(1))
                builder.element("third", serializer.descriptor.getElementDescriptor(2))
            }
        }
        return Unit
    }
}
