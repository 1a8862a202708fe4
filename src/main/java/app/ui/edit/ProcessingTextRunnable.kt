/*
 * A Runnable whose position picks one of two fragment actions. Position 0 re-enables drawing and
 * touch on a RelightFragment through GLTouchManager and marks it resumed. Any other value shows
 * the generating text on an AiProcessingDialogFragment and later runs its hideRunnable.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.ui.aiprocessing.AiProcessingDialogFragment
import com.alnolix.midaza.databinding.DialogAiProcessingStateBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlin.random.Random
import midaza.bodyeditor.faceapp.R

class ProcessingTextRunnable(
    private val fragment: Fragment,
    private val position: Int
) : Runnable {

    override fun run() {
        when (position) {
            0 -> {
                val relightFragment = fragment as RelightFragment
                relightFragment.touchEnabled = true
                GLTouchManager.getInstance().setDrawableEnabled(true)
                GLTouchManager.getInstance().setTouchEnabled(true)
                relightFragment.markResumed()
                return
            }
            else -> {
                val processingFragment = fragment as AiProcessingDialogFragment
                if (!processingFragment.finished) {
                    processingFragment.binding.processDescription.setText(R.string.generating_result)
                    // Random.nextInt(4, 8) yields 4 to 7, so the delay is 4000 to 7000 ms; a draw
                    // of 5 gives 5000 ms. A finished fragment gets neither the text nor the
                    // delayed call.
                    val randomTime = Random.nextInt(4, 8) * 1000
                    processingFragment.mainHandler.postDelayed({
                        processingFragment.hideRunnable.run()
                    }, randomTime.toLong())
                }
                return
            }
        }
    }
}
