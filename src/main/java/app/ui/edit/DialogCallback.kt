/*
 * Handles a one-argument callback for one of two host fragments, chosen by mode. In mode 0 the
 * host is a FaceAdjustFragment2 and the argument says whether the preset limit is reached. If it
 * is, a plain notice is shown; otherwise a top-anchored name-input dialog is built and shown,
 * PresetSaveListener handles its confirm button, and DialogButtonWatcher is attached to its text
 * field. Any other mode treats the host as an AiHairProcessingFragment, copies its unlockId into
 * the presenter's three reward fields and then requests a rewarded ad. Both dialogs are tied to
 * the host's lifecycle through bindDismissToLifecycle.
 */
package app.ui.edit

import fd.FaceAdjustFragment2
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import app.dialog4.AiHairProcessingFragment
import app.image.DisplayUtils
import app.keyboard.prefs.KeyboardHeight
import app.ui.dialog.bindDismissToLifecycle
import midaza.bodyeditor.faceapp.R

class DialogCallback(val host: Fragment, val mode: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> { val f = host as FaceAdjustFragment2
                val limitReached = p1 as Boolean?
                val dp8 = R.dimen.dp_8
                // Nothing is shown when the fragment is detached or a save is already running.
                if (!f.isAdded || f.faceDataViewModel.saving) return
                // When the argument is true, only the limit notice is shown, and it cannot be
                // cancelled; the input dialog is skipped.
                if (limitReached!!) {
                    val dialog = MaterialDialog(f.hostActivity).apply {
                        cornerRadius(res = dp8)
                        message(R.string.face_presets_limit_detail)
                        positiveButton(R.string.ok)
                        cancelable(false)
                    }.also { it.bindDismissToLifecycle(f) }
                    dialog.show()
                    return
                }
                val builder = MaterialDialog(f.hostActivity)
                builder.apply {
                    window?.apply {
                        setGravity(Gravity.TOP)
                        with(attributes) {
                            val screenHeight = DisplayUtils.getScreenHeight(f.activity)
                            val keyboardHeight = KeyboardHeight.getKeyboardHeight(f.activity)
                            // Places the top-anchored window halfway into the space above the
                            // keyboard, after 200 dp is reserved; for example, a 2000 px screen,
                            // an 800 px keyboard and 200 dp = 600 px give y = (2000 - 800 - 600) /
                            // 2 = 300.
                            y = (screenHeight - keyboardHeight - DisplayUtils.dpToPx(
                                f.activity,
                                200f
                            )) / 2
                            // The edited attributes are assigned back to the window so the new
                            // gravity offset takes effect.
                            window?.attributes = this
                        }
                    }
                    cornerRadius(res = dp8)
                    title(R.string.face_preset_create)
                    customView(R.layout.layout_dialog_face_preset_create_input, noVerticalPadding = true)
                    // 1 is the confirm button, 2 the cancel button
                    getActionButton(WhichButton.POSITIVE).apply {
                        // The confirm button starts disabled and unclickable; the text watcher
                        // attached at the end receives this same dialog.
                        isClickable = false
                        isEnabled = false
                        updateTextColor(ContextCompat.getColor(context, R.color.dialog_btn_black))
                    }
                    getActionButton(WhichButton.NEGATIVE).apply {
                        updateTextColor(ContextCompat.getColor(context, R.color.dialog_btn_gray))
                    }
                    negativeButton(R.string.cancel)
                    positiveButton(R.string.sure, click = PresetSaveListener(builder, f))
                    cancelable(false)
                }.also { it.bindDismissToLifecycle(f) }.show()
                // The input field is looked up after show() and given focus so that typing can
                // start at once.
                val et = builder.getCustomView().findViewById<EditText>(R.id.et_input).apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
                et.addTextChangedListener(DialogButtonWatcher(builder))
            }
            else -> { val f = host as AiHairProcessingFragment
                @Suppress("UNUSED_VARIABLE")
                val dialogView = p1 as View?
                val presenter = f.presenter
                presenter?.apply {
                    // The same unlockId goes into all three reward fields before the ad is
                    // requested; when the presenter is null, neither the fields nor the ad request
                    // are touched.
                    val unlockId = f.unlockId
                    rewardSlot = unlockId
                    rewardLabel = unlockId
                    rewardExtra = unlockId
                }

                presenter?.loadRewardAd("R_REWARDED_UNLOCK_REMOVE_WATERMARK")
            }
        }
    }
}
