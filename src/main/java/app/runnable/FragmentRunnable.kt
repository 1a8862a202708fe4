package app.runnable

import app.ui.edit.BodyAutoAdjustFragment

/** [Runnable] that performs one of several posted actions on [target], selected by [kind]. */
class FragmentRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The body page's preview matrix animation ended: touch comes back and pending clears.
            else -> (target as BodyAutoAdjustFragment).run {
                matrixAnimating = false
                updatePendingState(false)
                setTouchEnabled(true)
            }
        }
    }
}
