/*
 * Gathers the shared store singletons that edit tools use, each fetched once when the holder is
 * built. It also exposes the current item's mirror as a CompositeProperty, or null when there is
 * no current item.
 */
package app.editor4

import app.edit.CompositeProperty
import app.edit2.AdjustItemStore
import app.edit2.FeatureMaterialStore
import app.edit2.AdjustmentStore
import app.edit2.MaskCacheHolder
import app.edit2.ParamCache
import app.edit2.ReshapeParamStore

class ToolStoreHolder : BaseEditController() {
    val maskCacheHolder: MaskCacheHolder = MaskCacheHolder.getInstance()
    val adjustItemStore: AdjustItemStore = AdjustItemStore.getInstance()
    val paramCache: ParamCache = ParamCache.getInstance()
    val reshapeParamStore: ReshapeParamStore = ReshapeParamStore.getInstance()
    val featureMaterialStore: FeatureMaterialStore = FeatureMaterialStore.getInstance()
    val adjustmentStore: AdjustmentStore = AdjustmentStore.provider.getInstance()

    fun getCompositeProperty(): CompositeProperty? {
        return getCurrentItem()?.mirror
    }

}
