/*
 * Applies a loaded sticker configuration to RalriZaFragment: the page argument picks group 0 or 1,
 * which sets the analytics category, the title suffix and the adapter's contents. One-time setup
 * (description text, delayed refresh, StickerEnterRunnable) is guarded by isInitialized, so later
 * calls only refresh the data.
 */
package app.ui.edit

import androidx.core.util.Consumer
import app.analytics2.EventHistory
import app.analytics2.ModulesEventHelper
import com.alnolix.midaza.databinding.FragmentRalriZaBinding
import explore.config.StickerConfig
import midaza.bodyeditor.faceapp.R

class StickerGroupConsumer2(
    private val fragment: RalriZaFragment
) : Consumer<StickerConfig> {

    override fun accept(stickerGroup: StickerConfig) {
        val items = stickerGroup.groups

        val args = fragment.arguments

        // 核心选择器逻辑：只判断键是否等于 6005
        val selectedId = if (args != null) {
            fragment.editViewModel
            val initialId = fragment.requireArguments().getInt("key.Body.Page.Feature")

            // 6004 and any other value map to group 0; only 6005 selects group 1, so groups needs
            // at least two entries in that case.
            if (initialId == 6004) {
                0 // 如果是 6004，对应 appearance
            } else if (initialId == 6005) {
                1 // 如果是 6005，对应 tattoos
            } else {
                0 // 默认为 appearance
            }
        } else {
            0 // 如果 args 为 null，默认为 appearance
        }

        // 属性赋值
        val editViewModel = fragment.editViewModel
        val category = if (selectedId == 0) "Appearance" else "Tattoo"
        // Pending module events and the event history are cleared before the category is added,
        // leaving it as the only history entry.
        ModulesEventHelper.pendingEvents.clear()
        ModulesEventHelper.currentModule = "Use_Body"
        EventHistory.trimEventHistory(false)
        EventHistory.currentEvent = "Use_Body"
        val eventHistory = EventHistory.eventHistory
        eventHistory.clear()
        eventHistory.addFirst(category)
        editViewModel.category = category


        fragment.priceSuffix = fragment.getString(
            if (selectedId == 0) R.string.appearance_plural else R.string.tattoos_plural
        )

        // 配置适配器
        fragment.mStickerTypeAdapter?.let { adapter ->
            adapter.stickerRepository = items[selectedId]
            adapter.items = items[selectedId].items
        }

        // 初始化描述文本和 UI
        if (!fragment.isInitialized) {
            fragment.descriptionText = if (selectedId == 0) {
                fragment.getString(R.string.sticker_appearance)
            } else {
                fragment.getString(R.string.sticker_tattoo)
            }

            // DelayedRefresh runs 200 ms later on fragment.handler, while StickerEnterRunnable is
            // posted to the sticker type list's own message queue.
            fragment.handler.postDelayed(
                DelayedRefresh(fragment),
                200L
            )

            fragment.binding.stickerTypeList.post(
                StickerEnterRunnable(0, fragment)
            )

            fragment.isInitialized = true
        }
    }
}
