package app.ui.edit

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.curve.BlurItemLists
import app.edit.viewmodel.BgBlurViewModel
import app.editor.adapter.BlurIconAdapter
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

/**
 * A tap on a gauss blur type: the row is centred and selected, the type is applied to the current
 * layer and the layer is posted to the activity's style view model. The gauss types need no
 * download.
 */
class BlurTypeClickListener(
    private val fragment: BlurFragment,
    private val adapter: BlurIconAdapter
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(baseAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        // Shares the 300 ms window of the other blur type lists.
        if (abs(currentTime - TimingState.startTime) < 300) return
        TimingState.startTime = currentTime
        val blurTypeList = fragment.binding!!.blurTypeList
        blurTypeList.post(CutoutEffectScrollTask(blurTypeList, position, 0))
        adapter.setSelectedPosition(position)

        val item = adapter.items.getOrNull(position) as BlurItemLists.BlurItem? ?: return
        fragment.blurViewModel.onStrengthSelected(item.id)
        BgBlurViewModel.getCurrentLayer()?.let { layer ->
            fragment.styleViewModel.postResult(layer)
        }
    }
}
