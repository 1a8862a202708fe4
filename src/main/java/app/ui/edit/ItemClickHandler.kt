/*
 * Forwards adapter item clicks to the hosting fragment. Gallery taps on ImageFile items go to
 * processImageItemClicked, and sticker taps go to selectStickerItem by position while selection is
 * allowed.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zenvafen.filepicker.entity.ImageFile
import gallery.GalleryDetailsFragment

/**
 * onItemClick needs a GalleryDetailsFragment host and onItemSelected needs a RalriZaFragment
 * host. A host of the other type throws ClassCastException.
 */
class ItemClickHandler(private val fragment: Fragment) : com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener<Any>, BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val galleryFragment = fragment as GalleryDetailsFragment
        val item = adapter.getItem(position)
        // Null or non-ImageFile items are ignored. For an ImageFile, a null view throws at view!!.
        if (item !is ImageFile) {
            return
        }
        val file: ImageFile = item
        galleryFragment.processImageItemClicked(file, true, view!!)
    }

    override fun onClick(adapter: com.chad.library.adapter4.BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val stickerFragment = fragment as RalriZaFragment
        if (!stickerFragment.isSelectionAllowed) {
            return
        }
        // The pending sticker name is cleared before the tapped position is selected.
        stickerFragment.pendingStickerName = null
        stickerFragment.selectStickerItem(position, false)
    }
}
