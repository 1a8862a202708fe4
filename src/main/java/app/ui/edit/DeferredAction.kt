/*
 * Runnable whose type picks the action: 0 unchecks the hair-color bleach switch through
 * setCheckedNoEvent and then sends the init event; any other type passes target to W9.a.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentHairColorBinding
import com.inmobi.media.W9

class DeferredAction(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> (target as HairColorFragment).let {
                it.binding!!.sbBleach.setCheckedNoEvent(false)
                BaseFragment.sendInitEvent()
            }

            else -> {
                W9.a(target as W9)
            }
        }
    }
}
