/*
 * Handles the result of an AI enhance run when invoked with true and no enhance is still running.
 * It records the edited module, chooses a result path and passes it to the view model. The path is
 * the enhance result when the file check passes. Otherwise it is the current image item's path, or
 * an empty string when there is no current item.
 */
package app.ui.edit

import android.graphics.Rect
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.analytics2.EditedModulesEventHelper
import app.types.EditMode

class ProcessStartHandler(val owner: AiEnhanceEditFragment) : Function1<Boolean, Unit> {
    override fun invoke(isFinished: Boolean) {
        if (isFinished) {
            if (owner.aiEditViewModel.enhanceProcessor.running) return
            // The module is recorded only when a result exists: ENHANCE mode as Enhance, any other
            // mode as AIEnhance.
            if (owner.aiEditViewModel.hasEnhanceResult()) {
                when (owner.aiEditViewModel.enhanceMode) {
                    EditMode.ENHANCE -> EditedModulesEventHelper.editedModules.add("Enhance")
                    else -> EditedModulesEventHelper.editedModules.add("AIEnhance")
                }
            }

            var resultPath = owner.aiEditViewModel.enhanceController.cropItem.mEnhanceResult
            if (resultPath == null || !com.applovin.impl.sdk.CheckUtils.fileExists(resultPath)) {
                val context = AppApplication.mContext
                val currentItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)")
                        .imageManager.getCurrentItem()
                if (currentItem != null) {
                    resultPath = currentItem.mPath
                } else {
                    resultPath = ""
                }
            }

            // Resets the gesture exclusion area to an empty rectangle before the result is
            // applied.
            GLTouchManager.getInstance().setGestureExclusionRect(Rect())
            owner.aiEditViewModel.updateEnhanceResultWithPercent(resultPath)
        }
    }
}
