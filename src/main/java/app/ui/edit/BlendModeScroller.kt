/*
 * Runnable that scrolls the sticker blend fragment's blend-mode list to the index given at
 * construction; the list's layout manager must be a CenterLayoutManager.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentStickerBlendBinding
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager

class BlendModeScroller(val mFrag: StickerBlendFragment, private val index: Int) : Runnable {

    override fun run() {
        val binding = mFrag.binding
        (binding.blendModeList.layoutManager as CenterLayoutManager).scrollToPosition(index)
    }
}
