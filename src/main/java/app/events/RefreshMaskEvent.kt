package app.events

import app.coordinator.EyeColorFragment

/**
 * Posted to the materials list once it is attached. Kind 1 (EyeColorFragment, the only caller)
 * rebinds the materials so the stored selection shows.
 */
class RefreshMaskEvent(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        (target as EyeColorFragment).materialAdapter.notifyDataSetChanged()
    }
}
