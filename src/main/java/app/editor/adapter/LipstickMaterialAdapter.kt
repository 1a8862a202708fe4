/*
 * Shows lipstick material thumbnails and scales the selected one up by 1.12. The itemContainer's
 * tag records whether a cell is already scaled, so rebinding does not restart the animation.
 * updateSelectedPosition stores the new index and posts a rebind of the old and new cells. For
 * items with unlockType 2, unlockChecker decides whether a lock badge is shown.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.edit.viewmodel.ReshapeViewModelCallback
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.data.itembean.lipstick.LipstickMaterialItem
import com.alnolix.midaza.databinding.ItemLipstickMaterialBinding
import com.chad.library.adapter4.BaseQuickAdapter
class LipstickMaterialAdapter(materialList: List<LipstickMaterialItem>) :
    BaseQuickAdapter<LipstickMaterialItem, RecyclerView.ViewHolder>(materialList) {

  class LipstickMaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var binding: ItemLipstickMaterialBinding
  }

  /**
   * Starts at 0, so the first item appears selected on first display. A negative value deselects
   * every row.
   */
  var selectedPosition = 0
  /**
   * On the first selected bind this is false, so the scale is set without animation. It is then
   * set to true, so later selection changes animate.
   */
  var needAnimate = false
  private val selectedScaleFactor = 1.12f

  override fun onCreateViewHolder(
      context: Context,
      parent: ViewGroup,
      viewType: Int
  ): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(context)
    val binding =
        ItemLipstickMaterialBinding.inflate(inflater, parent, false)
    val holder =
        LipstickMaterialViewHolder(binding.root)
    holder.binding = binding
    return holder
  }

  public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: LipstickMaterialItem?) {
    val h = holder as LipstickMaterialViewHolder
    val binding = h.binding

    if (item == null) {
      return
    }

    // Unlock type 2 shows the lock badge until the checker reports the item as unlocked
    if (item.unlockType == 2) {
      // With no checker the call yields null rather than false, so the badge is hidden. It shows
      // only when the checker returns false.
      if (unlockChecker?.matches(item) == false) {
        ViewVisibilityUtils.show(binding.unlockLogo)
      } else {
        ViewVisibilityUtils.hide(binding.unlockLogo)
      }
    } else {
      ViewVisibilityUtils.hide(binding.unlockLogo)
    }

    // The tag lives on the view, so a recycled cell carries its previous scale state into the next
    // bind.
    val isSelected = binding.itemContainer.tag == true
    if (selectedPosition >= 0 && position >= 0 && position == selectedPosition) {
      if (!isSelected) {
        binding.itemContainer.tag = true
        if (needAnimate) {
          binding.itemContainer
            .animate()
            .scaleX(selectedScaleFactor)
            .scaleY(selectedScaleFactor)
            .setDuration(200)
            .start()
        } else {
          binding.itemContainer.scaleX = selectedScaleFactor
          binding.itemContainer.scaleY = selectedScaleFactor
        }
      }
      needAnimate = true
    } else {
      // Only cells tagged as scaled animate back to 1.0; untagged cells are left unchanged.
      if (isSelected) {
        binding.itemContainer.tag = false
        binding.itemContainer
          .animate()
          .scaleX(1.0f)
          .scaleY(1.0f)
          .setDuration(200)
          .start()
      }
    }

    // The icon is set as the thumbnail's background resource, not as its image.
    binding.ivThumb.setBackgroundResource(item.iconRes)
  }

  private inner class SelectionChangeRunnable(
    private val position: Int,
    private val lastSelectedPosition: Int
  ) : Runnable {
    override fun run() {
      notifyItemChanged(lastSelectedPosition)
      notifyItemChanged(position)
    }
  }

  /**
   * Selecting the current position again does nothing. Otherwise both notifications are deferred
   * with post on the RecyclerView, rather than issued inside the caller's stack.
   */
  fun updateSelectedPosition(position: Int) {
    val lastSelectedPosition = this.selectedPosition
    if (lastSelectedPosition != position) {
      this.selectedPosition = position
      recyclerView.post(
        SelectionChangeRunnable(position, lastSelectedPosition)
      )
    }
  }

  var unlockChecker: ReshapeViewModelCallback? = null
}
