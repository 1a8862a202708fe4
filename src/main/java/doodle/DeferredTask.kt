/*
 * Runs one deferred action, chosen by an integer type, on an untyped target. It can run a wrapped
 * Runnable, open the pro-discount screen from the main activity, or refresh an AI processing
 * dialog's status text. Being a Runnable, an instance can be posted to a handler. The dialog
 * branch reposts a follow-up ProcessingTextRunnable, so the text keeps changing until the dialog
 * reports finished.
 */
package doodle

import app.purchase.ui.ProDiscountFragment
import app.ui.aiprocessing.AiProcessingDialogFragment
import app.ui.edit.ProcessingTextRunnable
import androidx.core.os.bundleOf
import com.alnolix.midaza.databinding.DialogAiProcessingStateBinding
import com.alnolix.midaza.ui.activity.MainActivity
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import random.RandomBase

/**
 * Runnable that performs one of several deferred actions on [target], selected by [type].
 */
class DeferredTask(
    val target: Any,
    val type: Int,
) : Runnable {
    override fun run() {
        // The type must match the target's class; a mismatch makes the cast throw
        // ClassCastException.
        when (type) {
            TYPE_RUNNABLE -> {
                (target as Runnable).run()
            }

            TYPE_PRO_DISCOUNT -> {
                val act = target as MainActivity
                FragmentNavigator.navigate(
                    act,
                    ProDiscountFragment::class.java,
                    R.id.fragment_container,
                    R.anim.slide_bottom_in_delay,
                    R.anim.anim_default,
                    R.anim.anim_default,
                    R.anim.slide_bottom_out,
                    bundleOf("Key_Pro_From" to "DisPopup"),
                    true,
                    false
                )
            }

            else -> {
                // Any type other than 0 or 1 lands here, so this branch expects an
                // AiProcessingDialogFragment.
                val fragment = target as AiProcessingDialogFragment
                // A finished dialog stops the chain: no text update and no further posting.
                if (fragment.finished) {
                    return
                }
                // A zero resource id means none was set, so the text falls back to the detecting
                // or erasing string, depending on detectMode.
                fragment.binding.processDescription.setText(
                    fragment.processingDescriptionRes
                        .let { if (it == 0) (if (fragment.detectMode) R.string.ai_detecting else R.string.ai_erasing) else it }
                )

                // The delay is a random whole number of seconds from the 4..8 range times 1000;
                // for example, 6 gives 6000 ms.
                fragment.mainHandler.postDelayed(
                    ProcessingTextRunnable(fragment, 1),
                    (RandomBase.IMPL.nextIntRange(4, 8) * 1000).toLong()
                )
            }
        }
    }

    companion object {
        const val TYPE_RUNNABLE: Int = 0
        const val TYPE_PRO_DISCOUNT: Int = 1
    }
}
