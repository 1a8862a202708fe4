package edit

import com.alnolix.midaza.ui.activity.ImageAIEditActivity

/**
 * Runs after the AI edit renderer is released on a discard: kind 1 takes the AI edit screen back
 * to the main screen for the module it was opened from.
 */
class ReleaseCallback(private val kind: Int, private val target: Any, private val from: String) : Runnable {
    override fun run() {
        when (kind) {
            else -> (target as ImageAIEditActivity).backToMain(from, true)
        }
    }
}
