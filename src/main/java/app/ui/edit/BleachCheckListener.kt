/*
 * Handles the bleach switch on the hair colour screen. Turning it on may first go through an
 * upload-notice dialog, or be refused while offline if the hair type is not cached; otherwise it
 * sets the bleach flag and applies the current hair type. Turning it off resets the editor. If the
 * current undo step is a BeautyLayer with an overlay, it also commits a BleachSaveCallback step
 * carrying a copy of the current hair colour properties.
 */
package app.ui.edit

import android.widget.CompoundButton
import app.data2.BeautyLayer
import app.edit.LayerProperty
import app.image.ColorUtils
import app.locale.LocaleUtils
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

class BleachCheckListener(private val fragment: HairColorFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton, checked: Boolean) {
        val f = fragment
        val undoRedoController = f.getUndoRedoController()
        val hairLayer = f.getHairViewModel().getCurrentItem()
        if (checked) {
            val showNotice = PrefsHelper.readPrefBoolean(
                AppApplication.mContext, "AppData", "getInstance(...)", "key_remove_upload_notice", true
            )
            // While the notice preference is unset (it defaults to true), the dialog takes over:
            // its runnable continues the bleach flow later, so nothing else runs now.
            if (showNotice) {
                f.vipDialog = DialogFactory.showUploadNoticeDialog(
                    f.getHostActivity(),
                    HairColorBleachRunnable(fragment = f, item = hairLayer),
                    DeferredAction(f, 0)
                )
                return
            }
            if (!ColorUtils.isNetworkConnected(f.getAppContext()) && !f.getHairViewModel().isHairCached(
                    hairLayer.hairEditType
                )
            ) {
                val binding = f.binding
                // Unchecks without firing this listener again, so the off branch below does not
                // run for this refusal.
                binding.sbBleach.setCheckedNoEvent(false)
                ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
                return
            }
        }

        f.getHairViewModel().tabState.isBleachMode.value = checked
        if (checked) {
            val currentLayer = f.getHairViewModel().getCurrentItem()
            // When isLocked returns false, the unlock dialog is shown instead, the hair type is
            // not applied and the bleach flag stays set.
            if (!f.isLocked(currentLayer)) {
                f.showUnlockDialog(currentLayer)
                return
            }
            f.getHairViewModel().applyHairType(currentLayer.hairEditType)
            f.resetEditor()
            return
        }

        f.resetEditor()
        val currentStep = undoRedoController.getCurrentStep()
        if (currentStep is BeautyLayer) {
            val opacity = currentStep.overlay
            val layerProperty = LayerProperty()
            val hairState = f.getHairViewModel().getHairColorState()
            layerProperty.copyFrom(hairState?.toLayerProperty())
            if (opacity != null) {
                undoRedoController.commitStep(
                    BleachSaveCallback(
                        layerProperty = layerProperty,
                        fragment = f,
                        effect = opacity
                    )
                )
            }
        }
    }
}
