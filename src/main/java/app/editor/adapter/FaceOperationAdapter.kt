/*
 * Renders face regional adjustment options as rows that together form one rounded block. Each
 * row's label comes from a string resource id. The row at selectedPosition gets bold text in the
 * theme colour and a different fill. The first row rounds its top corners and the last row rounds
 * its bottom corners.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.viewmodel3.FaceRegionalViewModel.FaceRegionalAdjustItem
import com.alnolix.midaza.databinding.ItemFaceOperationBinding
import com.alnolix.midaza.utils.normal.TextStyleUtils
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
class FaceOperationAdapter : BaseQuickAdapter<FaceRegionalAdjustItem, RecyclerView.ViewHolder>(emptyList()) {

  class FaceOperationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var binding: ItemFaceOperationBinding
  }

  /**
   * Read once when the adapter is built, so a later change to the dominant colour does not reach
   * existing rows.
   */
  private val themeColor: Int = ColorCacheHolder.getInstance().dominantColor
  /**
   * The hex strings are ARGB with alpha first, so 88 and B3 make these colours translucent.
   */
  private val normalTextColor: Int = Color.parseColor("#88FFFFFF")
  val normalBgColor: Int = Color.parseColor("#B3959595")
  private val selectedBgColor: Int = Color.parseColor("#B3000000")

  /**
   * -1 means no row is selected. Assigning it does not notify the adapter, so the caller must
   * rebind the affected rows.
   */
  var selectedPosition = -1

  /** Apply enabled state from FaceRegionalViewModel.applyEnabledLive; the rows are rebound on change. */
  var visible = true
    set(value) {
      // Assigning the same value does nothing, which avoids a full rebind.
      if (field == value) return
      field = value
      notifyDataSetChanged()
    }

  override fun onCreateViewHolder(
      context: Context,
      parent: ViewGroup,
      viewType: Int
  ): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(context)
    val binding =
        ItemFaceOperationBinding.inflate(inflater, parent, false)
    val holder =
        FaceOperationViewHolder(binding.root)
    holder.binding = binding
    return holder
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: FaceRegionalAdjustItem?) {
    val h = holder as FaceOperationViewHolder
    val binding = h.binding

    if (item == null) {
      return
    }

    val isSelected = position == selectedPosition

    // item.name is a string resource id, resolved through getString below.
    val nameResId = item.name

    val container = binding.operationContainer

    // Both gradient stops use the same colour, so the result is a solid fill. A new drawable is
    // made on every bind because the corner radii differ per row. Unselected rows keep
    // selectedBgColor, and selected rows switch to normalBgColor.
    var bgDrawable =
      GradientDrawable(
        GradientDrawable.Orientation.LEFT_RIGHT,
        intArrayOf(selectedBgColor, selectedBgColor)
      )

    val tvOperationName = binding.tvOperationName
    tvOperationName.setText(context.getString(nameResId))

    if (isSelected) {
      TextStyleUtils.applyBoldStyle(tvOperationName)
      tvOperationName.setTextColor(themeColor)
      bgDrawable =
        GradientDrawable(
          GradientDrawable.Orientation.LEFT_RIGHT,
          intArrayOf(normalBgColor, normalBgColor)
        )
    } else {
      tvOperationName.setTextColor(normalTextColor)
    }

        val r = context.resources.getDimension(R.dimen.dp_7)

    // The radii are x,y pairs in the order top-left, top-right, bottom-right, bottom-left. With 3
    // rows, row 0 rounds its top, row 2 rounds its bottom, and row 1 is square. With a single row,
    // the position 0 branch wins, so only its top is rounded.
    bgDrawable.setCornerRadii(
      if (position == 0) {
        floatArrayOf(
          r,
          r,
          r,
          r,
          0f,
          0f,
          0f,
          0f
        )
      } else if (position == items.size - 1) {
        floatArrayOf(
          0f,
          0f,
          0f,
          0f,
          r,
          r,
          r,
          r
        )
      } else {
        floatArrayOf(
          0f,
          0f,
          0f,
          0f,
          0f,
          0f,
          0f,
          0f
        )
      }
    )

    container.background = bgDrawable
  }
}
