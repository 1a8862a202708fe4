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
        // The effect counts as applied only if it is not none (enabling the colour edit rows), yet
        // the colour tab is marked either way.
        (fragment.requireParentFragment() as HairFragment).getPreviewViewModel().setLoading(!effect.isNone())
        fragment.getHairViewModel().setCurrentItem(effect)
        fragment.getHairViewModel().applyHairEffect(true)
        fragment.getHairViewModel().tabState.colorBadge.setValue(true)
    }
}
