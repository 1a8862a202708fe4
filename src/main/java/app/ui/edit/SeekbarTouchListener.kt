/*
 * Enables seekbar touch on onStart and disables it on onStop; the binding must be non-null.
 */
package app.ui.edit

import doodle.ActionCallback

class SeekbarTouchListener(val owner: AiTouchFragment) : ActionCallback {

    override fun onStart() {
        owner.binding!!.seekbar.setTouchAble(true)
    }

    override fun onStop() {
        owner.binding!!.seekbar.setTouchAble(false)
    }
}
