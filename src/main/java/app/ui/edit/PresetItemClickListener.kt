/*
 * Handles taps on the preset list. A tap does nothing while the fragment is detached or when it
 * hits the index already selected. Otherwise the listener selects that index, posts a
 * PresetListScroller for it, and applies the preset found there.
 */
package app.ui.edit

import android.view.View
import com.alnolix.midaza.databinding.FragmentFacePresetBinding
import app.editor.adapter.ResTextFrameAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import app.collage.PresetItem
class PresetItemClickListener(
    private val fragment: FacePresetFragment,
    private val adapter: ResTextFrameAdapter
) : BaseQuickAdapter.OnItemClickListener<PresetItem> {

    override fun onClick(listAdapter: BaseQuickAdapter<PresetItem, *>, view: View, i: Int) {
        if (fragment.isAdded) {
            if(adapter.selectedPosition != i){
                adapter.selectedPosition = i
                fragment.binding!!.presetList?.post(PresetListScroller(fragment, i))
                // getOrNull means an index with no item still changes the selection and scrolls,
                // but applies nothing.
                adapter.items.getOrNull(i)?.let {
                    fragment.applyPreset(it,i,true)
                    //更新编辑状态
                    fragment.bottomViewModel.currentItemLive.postValue(it)
                    // The lock indicator is shown after the item has been posted as the current
                    // one.
                    fragment.showPresetLocked(it)
                }
            }
        }
    }

}
