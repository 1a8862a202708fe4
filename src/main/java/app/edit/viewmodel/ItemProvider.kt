/*
 * Provides two things to the editor. One is a preset EffectItem with fixed name, type, unlock type
 * and hair edit type. The other is the layer property of the first layer in the editor manager's
 * current scene.
 */
package app.edit.viewmodel

import app.edit.LayerProperty
import app.makeup.state.EditorViewModel2
import app.model2.Scene
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import explore.config.EffectItem

class ItemProvider : BaseEditViewModel2() {

    val contentLoader = EditorViewModel2()

    //chunyin
    fun createDefaultConfig() = EffectItem().also {
        it.name = "chunyin"
        it.type = 3
        it.unlockType = 5
        it.hairEditType = "chunyin"
    }


    /**
     * Returns null when the scene has no first layer. Otherwise the scene is fetched again and
     * that first layer's layerProperty is returned.
     */
    fun getTemplateItem(): LayerProperty? {
        val appContext = AppApplication.appContext
        val scene: Scene = CheckUtils.requireEditorManager(appContext, "mContext", appContext, "getInstance(...)").containerItem
        if (scene.getFirstLayer() == null) {
            return null
        }
        val appContext1 = AppApplication.appContext
        val scene2: Scene = CheckUtils.requireEditorManager(appContext1, "mContext", appContext1, "getInstance(...)").containerItem
        return scene2.getFirstLayer().layerProperty
    }
}
