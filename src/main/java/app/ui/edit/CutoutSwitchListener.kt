/*
 * Toggles body-adjust background protection from a switch. Turning it off always disables
 * protection. Turning it on first makes sure the detection model is ready, starting auto-adjust
 * instead if it is not. It enables protection at once when both point bitmaps are valid.
 * Otherwise, only the first time, it starts mask detection and leaves protection unchanged.
 */
package app.ui.edit

import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.launch
import app.makeup.state.DetectState
import app.image.ImageUtils
import app.edit.viewmodel.ProcessMaskDetectCoroutine

class CutoutSwitchListener(private val owner: BodyAutoAdjustFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            if (!owner.adjustViewModel.bodyDetector.isModelReady()) {
                owner.adjustViewModel.startAutoAdjust()
                return
            }

            val vm = owner.adjustViewModel
            // Both bitmaps must be valid; one valid bitmap alone does not count.
            val hasBitmaps = ImageUtils.isValid(vm.pointsA.getCurrentBitmap()) && ImageUtils.isValid(vm.pointsB.getCurrentBitmap())
            if (hasBitmaps) {
                owner.onBgProtectChanged(true)
                return
            }
            // guideShown is set before detection starts, so later toggles with missing bitmaps do
            // nothing at all.
            if (!owner.guideShown) {
                owner.guideShown = true
                val vm2 = owner.adjustViewModel
                if (ImageUtils.isValid(vm2.pointsA.getCurrentBitmap()) && ImageUtils.isValid(vm2.pointsB.getCurrentBitmap())) {
                    vm2.progressLive.value = DetectState(false, true, false)
                    return
                }
                // The progress state is set before the coroutine launches, so observers see
                // detection begin before any result.
                vm2.progressLive.value = DetectState(true, false, false)
                val context = AppApplication.mContext
                // The container item comes from the editor manager resolved with the application
                // context, and its first layer's asset path names the image passed to detection.
                val containerItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
                val name = containerItem.firstLayer.assetPath
                // Detection runs in the view model's scope, so it is cancelled when that view
                // model is cleared rather than with the fragment.
                vm2.viewModelScope.launch {
                    ProcessMaskDetectCoroutine(vm2, name).run()
                }
            }
            return
        }

        owner.onBgProtectChanged(false)
    }
}
