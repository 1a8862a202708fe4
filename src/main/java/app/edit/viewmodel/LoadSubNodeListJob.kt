/*
 * Fetches the sub-item list for one resource id on the IO dispatcher, using the default segment
 * count, and stores it in the face view model's sub-item LiveData.
 */
package app.edit.viewmodel

import app.imageutil.SegmentUtils
import app.edit2.SubBottomItemListFetch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadSubNodeListJob(private val resId: Int, private val viewModel: FaceAdjustViewModel) {

    suspend fun run() {
        val subItemsLiveData = viewModel.subItemsLiveData

        if (resId == 3009) {
            val subConfig = SubBottomItemListFetch(resId, SegmentUtils.defaultSegmentCount)
            val bottomItems = withContext(Dispatchers.IO, subConfig)
            // setValue must run on the main thread, so run has to be called from a main-thread
            // coroutine.
            subItemsLiveData.value = bottomItems
        } else {
            val subConfig = SubBottomItemListFetch(resId, SegmentUtils.defaultSegmentCount)
            val bottomItems = withContext(Dispatchers.IO, subConfig)
            subItemsLiveData.value = bottomItems
        }
    }
}
