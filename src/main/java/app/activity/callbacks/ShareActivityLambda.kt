package app.activity.callbacks

import app.share.ShareSourceType
import app.ui.aiprocessing.AigcProcessingFragment
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.DialogAiExpandProcessingStateBinding
import com.alnolix.midaza.ui.activity.TorsaViaShareActivity

class ShareActivityLambda(
    private val activity: Any,
    private val type: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // Type 0 expects an TorsaViaShareActivity, and any other type an AigcProcessingFragment. A
        // mismatch throws on the cast.
        when (type) {
            0 -> {
                val activity = activity as TorsaViaShareActivity

                // For the TORSAVIA source, the activity finishes only if the package below has a
                // launch intent. Otherwise it stays open.
                if (activity.sourceLazy.value == ShareSourceType.TORSAVIA) {
                    val intent = activity.packageManager.getLaunchIntentForPackage("com.jalralin.instashot")
                        if (intent != null) {
                            activity.startActivity(intent)
                            activity.finish()
                        }
                } else activity.finish()
            }
            else -> {
                val fragment = activity as AigcProcessingFragment
                // binding must be non-null here.
                val btnCancel = fragment.binding!!.btnCancel

                ViewVisibilityUtils.show(btnCancel)
            }
        }
    }
}
