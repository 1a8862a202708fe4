/*
 * On a state change, posts SaveUIState(false, false) and a dialog request to the owner, then an
 * event; onFinished does nothing.
 */
package app.edit.viewmodel

import app.callback.RenderCallback
import app.image.EventBus

class DialogListener(private val owner: EditViewModel) : RenderCallback {
    override fun onFinished() {
    }

    override fun onStateChanged(state: Boolean, fromUser: Boolean) {
        owner.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
        owner.showDialog.postValue(true)
        EventBus.post(com.applovin.impl.FadeInEndRunnable(owner, 2))
    }
}
