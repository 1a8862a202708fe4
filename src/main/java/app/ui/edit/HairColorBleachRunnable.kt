/*
 * Runnable for the bleach toggle. With no network it unchecks the switch without firing its
 * listener, shows a toast and sends an init event. Otherwise it marks the hair view model as
 * processing, then either shows the unlock dialog or applies the item's hair type and resets the
 * editor.
 */
package app.ui.edit

import explore.config.EffectItem
import app.network.NetworkUtils
import app.locale.LocaleUtils
import com.alnolix.midaza.databinding.FragmentHairColorBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

class HairColorBleachRunnable(
    val fragment: HairColorFragment,
    val item: EffectItem
) : Runnable {
    override fun run() {
        if (!NetworkUtils.isNetworkConnected(fragment.getAppContext())) {
            fragment.binding.sbBleach.setCheckedNoEvent(false)
            ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
            BaseFragment.sendInitEvent()
            return
        }
        fragment.getHairViewModel().stateFlowHolder.processing.value = true
        if (!fragment.isLocked(item)) {
            fragment.showUnlockDialog(item)
            return
        }
        fragment.getHairViewModel().applyHairType(item.hairEditType)
        fragment.resetEditor()
    }
}
