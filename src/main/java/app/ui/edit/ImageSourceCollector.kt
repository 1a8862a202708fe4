/*
 * Reacts to download updates for remote effect resources. Emissions are skipped while the editor
 * is loading. Otherwise the matching list row is refreshed. Once loading has finished, a missing
 * source shows a network-error toast, and a ready source selects the effect, except at
 * EditLevel.Level2.
 */
package app.ui.edit

import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.flow.FlowCollector
import app.itemtype.EditLevel
import midaza.bodyeditor.faceapp.R
import app.resource.RemoteResourceItem

class ImageSourceCollector(
    private val fragment: CutoutEffectFragment
) : FlowCollector<ResourceDataItem> {

    override suspend fun emit(value: ResourceDataItem) {
        if (fragment.getEditorViewModel().loadingState.value == true) return
        if (value is RemoteResourceItem) {
            val item = value
            // indexOf uses equals; a result of -1 means the item is not listed, so no row is
            // refreshed.
            val position = fragment.effectAdapter.items.indexOf(item)
            if (position >= 0) {
                fragment.effectAdapter.notifyItemChanged(position)
            }

            if (!value.mIsLoading && !value.isSourceReady(fragment.getAppContext())) {
                ToastHelper.showToast(fragment.getString(R.string.network_error))
            } else if (!value.mIsLoading && value.isSourceReady(fragment.getAppContext())) {
                if (fragment.editLevel === EditLevel.Level2) return
                fragment.onEffectSelected(item)
            }
        }
    }
}
