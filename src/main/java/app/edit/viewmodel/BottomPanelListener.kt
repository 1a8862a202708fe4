/*
 * Reacts to a render state change by posting a SaveUIState(false, false) and setting showDialog to
 * true on the given AiTouchViewModel, ignoring both arguments; onFinished does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback

class BottomPanelListener : RenderCallback {
    val aiTouchBodyViewModel : AiTouchViewModel
    constructor(aiTouchBodyViewModel: AiTouchViewModel){
        this.aiTouchBodyViewModel = aiTouchBodyViewModel
    }
    override fun onStateChanged(isChanged: Boolean, empty: Boolean) {
        aiTouchBodyViewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        aiTouchBodyViewModel.showDialog.value = true
    }

    override fun onFinished() {
    }
}
