/*
 * Handles the protect switch on the reshape screen. Turning it off removes protection at once, and
 * turning it on needs a ready protect state, otherwise the view model shows it as unavailable.
 * With a detect result, protection is applied right away. Without one, the loading view is shown,
 * isDetecting is set so a second toggle cannot start another run, and a mask detection starts on
 * the edited image's file path.
 */
package app.ui.edit

import android.content.Context
import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import app.edit.viewmodel.ReshapeMaskDetectCoroutine
import app.makeup.state.DetectState
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.launch

class EnhanceSwitchListener(private val owner: ReshapeFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val fragment: ReshapeFragment = owner
        if (isChecked) {
            if (fragment.getReshapeViewModel().protectState.isReady()) {
                if (fragment.getReshapeViewModel().hasDetectResult()) {
                    fragment.applyProtect(true)
                } else if (!fragment.isDetecting) {
                    fragment.isDetecting = true
                    fragment.updateLoadingProgress(true, null)
                    val vm = fragment.getReshapeViewModel()
                    if (vm.hasDetectResult()) {
                        vm.detectState.value = DetectState(false, true, false)
                    } else {
                        vm.detectState.value = DetectState(true, false, false)
                        val context: Context = AppApplication.mContext
                        val containerItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(
                            context,
                            "mContext",
                            context,
                            "getInstance(...)"
                        ).containerItem
                        val modelName = containerItem.getImageItem().filePath
                        // Detection runs in the view model's scope, so it outlives this listener
                        // call and is cancelled when the view model is cleared.
                        vm.viewModelScope.launch { ReshapeMaskDetectCoroutine(vm, modelName)() }
                    }
                }
            } else {
                fragment.getReshapeViewModel().showUnavailable()
            }
        } else {
            fragment.applyProtect(false)
        }
    }
}
