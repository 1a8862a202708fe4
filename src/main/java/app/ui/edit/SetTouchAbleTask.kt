/*
 * When run, makes the shared bottom seek bar untouchable if `locked` is true, or touchable
 * otherwise.
 */
package app.ui.edit

import app.belleria.EditBottomState

class SetTouchAbleTask(
    fragment: AIRemoveFragment,
    private val locked: Boolean
) : Runnable {

    override fun run() {
        val seekBar = EditBottomState.belleRiaTransaction.getSeekBar()
        seekBar.setTouchAble(!locked)
    }
}
