/*
 * Responds to a tap on one preset row. Only when the item's syncState needs an update does it
 * launch a StrengthSyncCoroutine for that item and position in the face view model's scope.
 */
package app.editor.adapter

import android.view.View
import androidx.lifecycle.viewModelScope
import app.collage.FacePresetsManageItem
import kotlinx.coroutines.launch
import app.edit.viewmodel.StrengthSyncCoroutine
import fd.FaceAdjustFragment2
/**
 * 重新下载动作
 */
class ResourceClickListener(
    val itemAdapter: EditBottomResAdapter2,
    val pos: Int,
    val item: FacePresetsManageItem,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Clicks do nothing until the adapter has a pageHolder.
        val client = itemAdapter.pageHolder ?: return

        if (item.syncState.needUpdate) {
            // Throws ClassCastException if the holder's fragment is not a FaceAdjustFragment2.
            val fragment = client.fragment as FaceAdjustFragment2
            val viewModel = fragment.faceDataViewModel
            viewModel.run {
                viewModelScope.launch {
                    StrengthSyncCoroutine(this@run, item, pos).syncStrengthValue()
                }
            }
        }
    }
}
