/*
 * Shows saved presets as rows with swipe menus for edit, copy and delete. Name alignment and swipe
 * direction follow isRtl. Corner rounding and the divider line depend on the row's place in the
 * list, so the rows together read as one rounded card. Each bind attaches new click listeners that
 * capture the bound position and preset.
 */
package app.editor.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.IndexListener
import app.ui.PresetOperationHandler
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.data.itembean.face.PresetEntity
import com.alnolix.midaza.databinding.ItemPresetBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
class PresetAdapter() :
  BaseQuickAdapter<PresetEntity, RecyclerView.ViewHolder>(listOf()), IndexListener {

  /**
   * Read once per adapter. It decides both the name gravity on bind and the swipe direction set on
   * each new holder.
   */
  private val isRtl = ContainerHelper.isDefaultState()
  var callback: PresetOperationHandler? = null

  public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: PresetEntity?) {
    val binding = (holder as PresetViewHolder).binding
    item?.let { preset ->
      if (isRtl) {
        // When isRtl is true the name aligns LEFT; otherwise it aligns RIGHT.
        binding.tvPresetName.gravity = Gravity.LEFT
        binding.tvPresetName.text = preset.name
      } else {
        binding.tvPresetName.gravity = Gravity.RIGHT
        binding.tvPresetName.text = preset.name
      }

      val swipeMenuLayout = binding.swipeMenuLayout
      // The position captured here is the one at bind time. The listener keeps it until the row is
      // bound again.
      binding.flPresetEdit.setOnClickListener(
        PresetEditClickListener(swipeMenuLayout, this, position, preset)
      )
      binding.flPresetCopy.setOnClickListener(
        PresetCopyClickListener(swipeMenuLayout, this, position, preset)
      )
      binding.flPresetDelete.setOnClickListener(
        PresetDeleteClickListener(swipeMenuLayout, this, position, preset)
      )


      val r = context.resources.getDimension(R.dimen.dp_7)
      // With 1 item all four corners are rounded and the divider's visibility is left unchanged.
      // With 3 items, row 0 is rounded on top and shows the divider, row 1 is square and shows the
      // divider, and row 2 is rounded at the bottom with the divider hidden.
      if (items.size == 1) {
        binding.presetRoundBg.setCornerRadius(r, r, r, r)
      } else if (items.size > 1) {
        if (position == 0) {
          binding.presetRoundBg.setCornerRadius(r, r, 0f, 0f)
          ViewVisibilityUtils.show(binding.divideLine)
        } else if (position == itemCount - 1) {
          ViewVisibilityUtils.hide(binding.divideLine)
          binding.presetRoundBg.setCornerRadius(0f, 0f, r, r)
        } else {
          ViewVisibilityUtils.show(binding.divideLine)
          binding.presetRoundBg.setCornerRadius(0f)
        }
      }
    }
  }

  override fun onCreateViewHolder(
    context: Context,
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(context)
    val binding = ItemPresetBinding.inflate(inflater, parent, false)
    // The swipe direction is set only when a holder is created, not on each bind.
    binding.swipeMenuLayout.setIsRTL(isRtl)
    val holder = PresetViewHolder(binding.root)
    holder.binding = binding
    return holder
  }

  class PresetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var binding: ItemPresetBinding
  }
}
