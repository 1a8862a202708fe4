package app.edit.viewmodel

import androidx.recyclerview.widget.a0_2
import app.callback.RenderCallback

class BottomPanelListener : RenderCallback {
    val aiTouchBodyViewModel : AiTouchViewModel
    constructor(aiTouchBodyViewModel: AiTouchViewModel){
        this.aiTouchBodyViewModel = aiTouchBodyViewModel
    }
    /**
     * Both flags are ignored. Every state change clears loading through loadingState and sets
     * showDialog to true.
     */
    override fun onStateChanged(z: Boolean, z2: Boolean) {
        a0_2.b(false, false, aiTouchBodyViewModel.loadingState)
        aiTouchBodyViewModel.showDialog.value = true
    }

    override fun onFinished() {
    }
}
