package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.alnolix.midaza.databinding.FragmentGalleryGroupBinding

/**
 * A vertical list of groups; CollageResponseParser forwards its item clicks to selectItem.
 */
class VerticalGroupFragment : BaseFragment<FragmentGalleryGroupBinding>() {

    /** -1 while no group is selected. */
    var selectedPosition = -1

    override fun createBinding(inflater: LayoutInflater): FragmentGalleryGroupBinding =
        FragmentGalleryGroupBinding.inflate(inflater, null, false)

    override fun initView(savedInstanceState: Bundle?) {
        binding.galleryGroup.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /** Selection only while the page is attached and not leaving. */
    fun canSelect(): Boolean = isAdded && !isRemoving

    /** Marks the group at position as selected and optionally scrolls it into view. */
    fun selectItem(position: Int, scroll: Boolean) {
        val old = selectedPosition
        if (old == position) return
        selectedPosition = position
        binding.galleryGroup.adapter?.run {
            if (old >= 0) notifyItemChanged(old)
            notifyItemChanged(position)
        }
        if (scroll) binding.galleryGroup.smoothScrollToPosition(position)
    }
}
