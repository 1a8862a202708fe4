/*
 * Takes a sticker group, fills the type adapter with its stickers and resets that adapter's
 * selection to 0. It then builds a fresh StickerInfoAdapter for the first category and installs it
 * with a centered layout manager on the package list. Clicks on info items pass through a
 * DebouncedClickListener with 500 ms before reaching StickerDownloadListener.
 */
package app.ui.edit

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.editor.adapter.StickerInfoAdapter
import app.image.DisplayUtils
import explore.config.StickerGroup2
import callback.ResultCallback

/** Receives a sticker group, applies items to the type list, and wires click actions. */
class StickerGroupConsumer(
    private val fragment: StickerListFragment,
) : ResultCallback<StickerGroup2> {

    /** Expects [StickerGroup2] as the argument. */
    override fun accept(value: StickerGroup2) {
        val stickers = value.stickers
        val stickerFragment = fragment
        stickerFragment.stickerTypeAdapter?.let { adapter ->
            adapter.items = stickers
            val previous = adapter.selectedPosition
            // Notifying both the new row 0 and the old row moves the highlight; nothing is
            // notified when 0 was already selected.
            if (previous != 0) {
                adapter.selectedPosition = 0
                adapter.notifyItemChanged(0)
                adapter.notifyItemChanged(previous)
            }
        }

        // An empty stickers list throws here; the first category alone sets the info adapter's
        // color and items.
        stickers[0].let { cat ->
            val themeColor = cat.themeColor
            val context = AppApplication.appContext
            val cornerRadius = DisplayUtils.dpToPx(context, 6.0f)
            val context2 = AppApplication.appContext
            val labelTextSizePx = DisplayUtils.dpToPx(context2, 4.0f)
            val infoAdapter = StickerInfoAdapter(0)
            infoAdapter.labelColor = themeColor
            infoAdapter.spacing = -1
            infoAdapter.coverRadius = cornerRadius.toFloat()
            infoAdapter.labelRadius = labelTextSizePx.toFloat()
            stickerFragment.typeSelectionState = infoAdapter
            infoAdapter.setOnItemClickListener(DebouncedClickListener(500L, StickerDownloadListener(stickerFragment)))
            val stickerPackageList = stickerFragment.binding.stickerPackageList
            stickerPackageList.layoutManager = CenterLayoutManager(stickerFragment.appContext, 0, false).apply {
                setContentCentered(true)
            }
            // The adapter is read back from typeSelectionState, which was just set to infoAdapter,
            // so its items are set last.
            stickerPackageList.adapter = stickerFragment.typeSelectionState
            stickerFragment.typeSelectionState?.items = cat.items
        }
    }
}
