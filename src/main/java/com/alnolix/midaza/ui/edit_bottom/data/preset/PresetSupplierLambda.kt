/*
 * Zero-argument suppliers chosen by type. Type 0 loads through MakeupPresetDao. Type 1 returns the
 * fragment two levels above an EyeShadowListFragment. Any other type builds a new
 * SeekBarFinishListenerT for a CoordinatorBodyFragment2.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset

import app.coordinator.CoordinatorBodyFragment2
import app.coordinator.SeekBarFinishListenerT
import app.ui.edit.EyeShadowListFragment

// Several suppliers share this class; [type] selects the one that runs.
class PresetSupplierLambda(val target: Any, val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> return (target as MakeupPresetDao).load()
            1 -> {
                // Each requireParentFragment call throws IllegalStateException if that level has
                // no parent fragment.
                return (target as EyeShadowListFragment).requireParentFragment().requireParentFragment()
            }
            else -> {
                val fragment = target as CoordinatorBodyFragment2
                return SeekBarFinishListenerT(fragment)
            }
        }
    }
}
