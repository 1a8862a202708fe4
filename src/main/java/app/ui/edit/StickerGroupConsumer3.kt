/*
 * Fills the blend mode list from a loaded sticker group. It preselects the mode that matches the
 * selected mask sticker's fitMode and scrolls the list to it. When there is no mask sticker or no
 * matching mode, the first entry is selected.
 */
package app.ui.edit

import callback.ResultCallback
import com.alnolix.midaza.databinding.FragmentStickerBlendBinding
import app.editor2.EditorManager
import app.sticker.item.MaskStickerItem
import explore.config.StickerGroup2

class StickerGroupConsumer3(private val fragment: StickerBlendFragment) :
    ResultCallback<StickerGroup2> {
    override fun accept(it: StickerGroup2) {
        fragment.run {
            blendAdapter.submitList(it.blendModes)
            val stickerItem =
                EditorManager.getInstance(getAppContext()).getSelectedItem()
            if (stickerItem is MaskStickerItem) {
                // The first matching mode wins. return skips the fallback selection at the end.
                it.blendModes.forEachIndexed { index, item ->
                    if (item.mode == stickerItem.fitMode) {
                        blendAdapter.setSelectedPosition(index)
                        // The scroll is posted to the list's queue instead of running immediately.
                        binding!!.blendModeList.post(
                            BlendModeScroller(
                                this@run,
                                index
                            )
                        )
                        return
                    }
                }
            }
            // Reached for a non-mask selection, no matching mode, or an empty blendModes list.
            blendAdapter.setSelectedPosition(0)
        }
    }
}
