/*
 * Runs one of three actions picked by kind. 0 forwards a Boolean to
 * RelightFragment.updateLoadingCount. 1 shows the cancel button in a RefineProcessingFragment's
 * binding. Any other kind cuts a substring from a CharSequence target. Target and argument are
 * cast unchecked, so a mismatched pair throws ClassCastException.
 */
package app.ui.edit

import app.ui.aiprocessing.RefineProcessingFragment
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import androidx.appcompat.widget.AppCompatTextView
import app.ui.view.ViewVisibilityUtils

class DialogStateAction(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val r = target as RelightFragment
                val booleanValue = p1 as Boolean
                r.updateLoadingCount(booleanValue)
                return Unit
            }
            1 -> {
                val a = target as RefineProcessingFragment
                val l = p1 as Long
                val b1 = a.binding
                val btnCancel: AppCompatTextView = b1.btnCancel
                ViewVisibilityUtils.show(btnCancel)
                return Unit
            }
            else -> {
                val sequence = target as CharSequence
                val range = p1 as IntRange
                // The range includes both ends, so 2..4 on "abcdef" gives "cde".
                return sequence.substring(range)
            }
        }
    }
}
