/*
 * Handles item taps in two bottom-panel lists, picking the branch from kind: 0 drives the makeup
 * freckle mark list, any other value drives the sticker blend-mode list. Both branches first run
 * the same 300 ms click debounce through the shared TimingState.startTime, which other handlers
 * also read and write. The constructor's fragment and adapter are cast to the types each branch
 * expects, so a kind paired with the wrong fragment or adapter throws ClassCastException.
 */
package app.ui.edit

import android.view.View
import app.collage.MarkResourceData
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding
import com.alnolix.midaza.databinding.FragmentStickerBlendBinding
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import app.editor.adapter.MakeupResourceAdapter2
import app.editor.adapter.StickerBlendAdapter
import app.editor2.EditorManager
import app.image.ColorUtils
import explore.config.StickerBlendMode
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
import app.sticker.item.MaskStickerItem

class ItemActionListener(
    private val kind: Int,
    private val target: androidx.fragment.app.Fragment,
    private val host: BaseQuickAdapter<*, *>
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, index: Int) {
        when (kind) {
            0 -> {
                host as MakeupResourceAdapter2
                target as MakeupFreckleFragment
                val now = System.currentTimeMillis()
                // ignore clicks that follow the previous one within 300 ms
                if (kotlin.math.abs(now - TimingState.startTime) < 300) return
                TimingState.startTime = now
                // getOrNull yields null for an index outside the list, and the click is then
                // dropped. An item of another non-null type makes the cast throw instead.
                val model = adapter.items.getOrNull(index) as MarkResourceData? ?: return
                // The anchor moves before the readiness check, so it changes even when the
                // resource still has to be downloaded.
                host.anchorPosition = index
                // When the resource is not ready, the list scrolls and the download starts, but
                // the selection is not changed. Selecting and applying only happen on a tap after
                // the resource is ready.
                val ready = model.isSourceReady2(target.requireContext())
                if (!ready) {
                    // From here on, the local host means the fragment binding and hides the
                    // adapter property of the same name.
                    val host = target.binding
                    host.markEditList?.post(MarkListScrollRunnable(target, index))
                    // Without a network the branch stops after a toast, so loadResource is never
                    // called offline.
                    if (!ColorUtils.isNetworkConnected(target.requireContext())) {
                        ToastHelper.showToast(target.getString(R.string.no_network))
                        return
                    }
                    target.getFreckleViewModel().loadResource(target.requireContext(), model)
                } else {
                    host.setSelectedPosition(index)
                    val host = target.binding
                    host.markEditList?.post(MarkListScrollRunnable(target, index))
                    // Applies the mark, marks it selected, and then checks its unlock type under
                    // the "freckle" feature key.
                    target.applyMarkItem(model)
                    target.selectMarkItem(model, true)
                    val unlockType = model.getUnlockType()
                    target.applyUnlock(unlockType, "freckle")
                }
            }

            else -> {
                host as StickerBlendAdapter
                target as StickerBlendFragment
                val now = System.currentTimeMillis()
                if (kotlin.math.abs(now - TimingState.startTime) < 300) return
                TimingState.startTime = now
                // The selection is set before the item lookup, so an out-of-range index still
                // changes the selection before the handler returns.
                host.setSelectedPosition(index)
                val model = adapter.items.getOrNull(index) as StickerBlendMode? ?: return
                val viewModel = target.blendViewModel
                val blendMode = model.mode
                val context = AppApplication.mContext
                // The blend mode only goes to the editor's currently selected item, and only when
                // that item is a MaskStickerItem. Otherwise nothing is rendered and the list just
                // scrolls.
                val item = EditorManager.getInstance(context).getSelectedItem() as? MaskStickerItem
                if (item != null) {
                    item.blendMode = blendMode
                    app.editor.EventLogger.requestRender(true, null)
                }
                val host = target.binding
                host.blendModeList.smoothScrollToPosition(index)
            }
        }
    }
}
