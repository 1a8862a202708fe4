/*
 * Handles a countdown: each tick only logs, and on finish the bottom panel is animated with true
 * and 204f, but only if the fragment is still operating.
 */
package app.ui.edit

import logging.Logger2
import com.alnolix.midaza.utils.normal.CountdownObserver

class CountDownListener3(private val owner: BottomEditFragment) : CountdownObserver.TickListener {
    override fun onFinished() {
        val fragment: BottomEditFragment = owner
        androidx.datastore.preferences.protobuf.a1_2.b(
            " onFinish 300 isOperating? ",
            4,
            " CountDown 1",
            fragment.isOperating
        )
        if (fragment.isOperating) fragment.animateBottomPanel(true, 204.0f)
    }

    override fun onTick() {
        Logger2.print(4, " CountDown 1", " onTick 300 ")
    }
}
