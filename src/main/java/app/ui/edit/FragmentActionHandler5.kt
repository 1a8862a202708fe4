/*
 * Routes three unrelated callbacks by kind: a click on AIRemoveFragment that posts a
 * ProgressEvent, a history toggle on BlushFragment, and sending feedback text from a dialog on
 * ImageSaveFragment. Each branch casts the fragment to the type it expects, so a mismatched kind
 * throws ClassCastException.
 */
package app.ui.edit

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.MaterialDialog
import app.events.EventBus
import app.events.model.ProgressEvent
import app.share.FeedbackHelper
import com.alnolix.midaza.utils.normal.TimingState
import midaza.bodyeditor.faceapp.R

class FragmentActionHandler5(private val fragment: Fragment, private val kind: Int) : Function1<Any?, Any?> {
  override operator fun invoke(p1: Any?): Any? = when (kind) {
    0 -> {
      val f = fragment as app.ui.edit.AIRemoveFragment
      val view = p1 as View
      run {
        val currentTime = System.currentTimeMillis()
        // Clicks within 300 ms of the last accepted click, in either direction, are dropped.
        // TimingState.startTime is also used by other handlers, so the throttle applies across
        // them.
        if (Math.abs(currentTime - TimingState.startTime) < 300) return@run
        TimingState.startTime = currentTime
        if (f.isBusy()) return@run
        if (f.removeViewModel.patchMode) {
          EventBus.getInstance().post(ProgressEvent(107, 107))
          return@run
        }
        if (f.removeViewModel.removeState.isDirect) {
          val (progressStart: Int, progressEnd: Int) = when {
            // fixedSize takes precedence over mode, and AUTO posts no event at all.
            f.fixedSize -> 117 to 117
            else -> {
              when (f.mode) {
                RemoveModel.AUTO -> return@run
                RemoveModel.AREA -> 114 to 115
                RemoveModel.PEN -> 114 to 116
              }
            }
          }
          EventBus.getInstance().post(ProgressEvent(progressStart, progressEnd))
        } else {
          EventBus.getInstance().post(ProgressEvent(106, 106))
        }
      }
    }
    1 -> {
      val f = fragment as app.ui.edit.BlushFragment
      val p = p1 as Boolean?
      run {
        if (!f.isReady() || f.hasContour) return@run
        f.controlViewModel.setHistoryEnabled(p!!)
      }
    }
    else -> {
      val f = fragment as com.alnolix.midaza.ui.fragment.ImageSaveFragment
      val p2 = p1 as MaterialDialog
      run {
        val input = p2.getCustomView().findViewById<EditText>(R.id.feedback_et).text.toString()
        // Empty input sends nothing. The subject puts the input length in parentheses before the
        // subject string, so 5 characters gives (5) followed by it.
        if (input.isNotEmpty()) {
          FeedbackHelper.sendFeedbackEmail(f.hostActivity, input, "(${input.length})${f.getString(R.string.feedback_subject)}")
        }
      }
    }
  }
}
