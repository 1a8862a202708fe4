/*
 * Bridges a RenderCallback to an ActionListener: every state change calls onAction with both flags
 * ignored, and onFinished does nothing.
 */
package app.callback4

import app.callback.RenderCallback

class CallbackAdapter(val listener: ActionListener) : RenderCallback {

    override fun onStateChanged(status1: Boolean, status2: Boolean) {
        listener.onAction()
    }

    override fun onFinished() {
    }
}
