/*
 * Makes the transaction's seek bar touchable when an action starts and untouchable when it stops.
 */
package app.belleria

import doodle.ActionCallback

class TouchLockCallback(private val transaction: BelleRiaTransaction) : ActionCallback {
    override fun onStart() {
        transaction.getSeekBar().setTouchAble(true)
    }

    override fun onStop() {
        transaction.getSeekBar().setTouchAble(false)
    }
}
