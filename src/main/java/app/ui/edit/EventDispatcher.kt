/*
 * Runs one of three actions, picked by the type code given at construction. With 0 it passes a
 * list result to a FaceAdjustFragment2. With 1 it resets a SplitToneFragment and closes its panel.
 * Any other value starts processing on an EnhanceExportViewModel. The target and p1 must have the
 * classes that branch casts to, or the cast throws. Every branch returns Unit.
 */
package app.ui.edit

import fd.FaceAdjustFragment2
import androidx.recyclerview.widget.RecyclerView
import app.events.EventBus
import com.alnolix.midaza.databinding.FragmentBottomSplitToneBinding
import app.makeup.state.CoordinatorAlpha
import app.events.model.ResetEvent
import app.events.model.RefreshEvent
import app.editor3.LayerItemUtil
import app.result.ListResult
import app.collage.LevelResourceItem
import app.edit.viewmodel.EnhanceExportViewModel

class EventDispatcher(
    private val target: Any,
    private val type: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> {
                val f = (target as FaceAdjustFragment2)
                (p1 as ListResult<LevelResourceItem>)
                    .invokeIfLoaded(MinorListSelectAction(f))
            }
            1 -> {
                val f = (target as SplitToneFragment)
                (p1 as Boolean)
                // The current split-tone layer item, when there is one, is processed with both
                // flags false before the reset is broadcast.
                f.mainViewModel.splitToneState.item?.let { LayerItemUtil.processAdjustLayer(it, false, false) }
                EventBus.getInstance().post(ResetEvent(0))
                f.splitToneViewModel.tertiaryResult.value = CoordinatorAlpha(0L, false, true)
                // The UI teardown comes after the state reset: show loading, hide the panel, hide
                // the item list, then run leftCallback if one is set.
                f.setLoading(true)
                f.hidePanel()
                val rvItemList: RecyclerView = f.binding!!.rvItemList
                BaseEditFragment4.postVisibility(f, rvItemList, false)
                f.leftCallback?.invoke()
            }
            else -> {
                val c = (target as EnhanceExportViewModel)
                (p1 as Boolean)
                // A RefreshEvent(true) goes out on the global bus before the model is put into
                // processing, busy=false and dialog-shown state.
                EventBus.getInstance().post(RefreshEvent(true))
                c.setProcessing(true)
                c.busyState.postValue(false)
                c.updateState(false, false)
                c.showDialog.postValue(true)
            }
        }
        // The when yields Unit for every type, so callers always get Unit back.
        return when (type) {
            0 -> {
            }
            1 -> {
            }
            else -> {
            }
        }
    }

}
