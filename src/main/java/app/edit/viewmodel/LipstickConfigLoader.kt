/*
 * Publishes a fresh copy of the cached parsed lipstick groups to the repository's selectionState.
 * When the cache has no parsed lipstick data, nothing is published and the previous value remains.
 */
package app.edit.viewmodel

import app.loader.MakeupCache
import logging.Logger2
import com.alnolix.midaza.data.itembean.lipstick.ResourceGroup

class LipstickConfigLoader(private val viewModel: LipstickViewModel) {

    fun retrieveLipStickConfig() {
        with(viewModel.lipstickRepository) {
            Logger2.log(TAG, "retrieveLipStickConfig")
            val list = MakeupCache.holder.getInstance().parsed?.lipstick
            if (list != null) {
                val resourceGroupList = ArrayList<ResourceGroup>()
                // Copying into a new list gives selectionState its own list instance rather than
                // the cache's.
                resourceGroupList.addAll(list)
                selectionState.value = resourceGroupList
            }
        }
    }

    companion object {
        private const val TAG = "MakeupLipstickRepository"
    }
}
