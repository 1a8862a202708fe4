/*
 * Packs three unrelated callbacks into one function object, with type choosing how fragment and p1
 * are cast: 0 resets a BrushFragment after a reset result, 1 toggles comparing on a
 * ComparePreviewFragment, and any other value sets option state on a BodyRouteFragment. A
 * mismatched fragment or argument type throws ClassCastException at the cast.
 */
package app.ui.edit

import android.content.SharedPreferences
import app.history.UndoRedoManager
import app.edit.viewmodel.BrushViewModel
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

class DispatchFunction(
    private val fragment: Any,
    private val type: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> {
                val brushFragment = fragment as BrushFragment
                // The cast only checks that p1 is a ResetResult; its value is never read.
                p1 as BrushViewModel.ResetResult
                brushFragment.getBrushViewModel().resetColors()
                val editor: SharedPreferences.Editor = PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
                editor.remove("key_palette_history_color_brushColor")
                brushFragment.selectColor(brushFragment.selectedColor, true)
                UndoRedoManager.getInstance().attach(brushFragment)
                brushFragment.refreshBrushPanel()
                brushFragment.isReset = true
                // Touch and drawing on the GL surface are re-enabled only after the palette
                // history key is removed and the brush panel refreshed.
                GLTouchManager.getInstance().setTouchEnabled(true)
                GLTouchManager.getInstance().setDrawableEnabled(true)
                brushFragment.updateState(25)
                return Unit
            }

            1 -> {
                val previewFragment = fragment as ComparePreviewFragment
                val enabled = p1 as Boolean
                // Comparing changes only while the preview is interactive and not exiting; Unit is
                // returned either way.
                if (previewFragment.isInteractive && !previewFragment.isExiting) {
                    val viewModel = previewFragment.previewViewModel
                    viewModel.setComparing(enabled)
                    if (enabled) {
                        previewFragment.previewController.animator.start(0L)
                    } else {
                        previewFragment.previewController.animator.cancel()
                    }
                }
                return Unit
            }

            else -> {
                val optionFragment = fragment as BodyRouteFragment
                val enabled = p1 as Boolean
                if (enabled) {
                    optionFragment.setOptionEnabled(true)
                } else {
                    optionFragment.setOptionEnabled(false)
                }
                // lastState keeps the value just passed in, so it mirrors what setOptionEnabled
                // last received.
                optionFragment.lastState = enabled
                return Unit
            }
        }
    }
}
