/*
 * Binds crop-ratio entries for a multi-type adapter. On bind it colors the ratio label, the main
 * icon and an optional extra icon according to whether the row equals the owning adapter's
 * selectedPosition. All colors and the context come from the owning CropRatioAdapter or from
 * ColorResolver, so the delegate keeps no state of its own.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alnolix.midaza.databinding.ItemCropRatio9x16LayoutBinding

import app.model.CropRatioItem
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.ui.view.hide
import app.ui.view.show

import midaza.bodyeditor.faceapp.R

class CropRatioItemDelegate(
    val adapter: CropRatioAdapter
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<CropRatioItem, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCropRatio9x16LayoutBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return CropRatioAdapter.CropRatio9x16ViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: CropRatioItem?) {
        holder as CropRatioAdapter.CropRatio9x16ViewHolder
        val binding = holder.binding
        val item = item ?: return

        val adapterIconRes = item.adapterIconRes

        val whiteColor = ColorResolver.resolveColor(adapter, R.color.white)
        val blackColor = ColorResolver.resolveColor(adapter, R.color.black)
        // Selected rows get white text, a white extra icon and the adapter's selectedColor on the
        // main icon. Other rows get black and unselectedColor.
        val isSelected = position == adapter.selectedPosition
        val textColor = if (isSelected) whiteColor else blackColor
        val iconColor = if (isSelected) adapter.selectedColor else adapter.unselectedColor

        // 텍스트 표시 (RatioTextBinder 클래스 사용)
        val context = adapter.context
        RatioTextBinder.bind(context, item.ratioName, binding.ratioText)

        // 아이콘 설정
        binding.ivIcon.setImageResource(item.iconRes)

        // 색상 적용
        binding.ratioText.setTextColor(textColor)
        binding.ivIcon.setColorFilter(iconColor)

        // adapterIconRes > 0인 경우에만 적응 아이콘 표시
        val ivCropAdapter = binding.ivCropAdapter
        // The else branch matters because holders are recycled: without it, a row with no extra
        // icon could keep one shown from an earlier item.
        if (adapterIconRes > 0) {
            ivCropAdapter.show() // 가시성 설정
            binding.ivCropAdapter.setImageResource(adapterIconRes)
            binding.ivCropAdapter.setColorFilter(if (isSelected) whiteColor else blackColor)
        } else {
            ivCropAdapter.hide() // 숨김 처리
        }
    }
}
