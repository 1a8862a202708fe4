package app.ui.edit

import app.callback.RenderCallback
import app.edit.LayerProperty
import com.alnolix.midaza.AppApplication
import explore.config.EffectItem

class BleachSaveCallback(private val layerProperty: LayerProperty, private val fragment: HairColorFragment, private val effect: EffectItem) : RenderCallback {
    override fun onFinished() {
    }

    /**
     * The captured layer properties are restored before the effect is reapplied.
     */
    override fun onStateChanged(render: Boolean, animate: Boolean) {
        val scene = app.editor2.EditorManager.getInstance(AppApplication.mContext).containerItem
        scene.getFirstLayer().opacity.copyFrom(layerProperty)
        // The effect counts as applied only if it is not none, yet panelState.applied is set true
        // either way.
        fragment.getBleachPanelViewModel().setEffectApplied(!effect.isNone())
        fragment.getHairViewModel().applyHairColor(effect, true, false)
        fragment.getBleachPanelViewModel().panelState.applied.setValue(true)
    }
}
