/*
 * Lists editing menu rows of LevelResourceItem and marks one row as selected. A full bind sets
 * each row's enabled state, content, text and highlight colors, and a dot indicator. A bind with
 * payloads refreshes only the dot. setSelectedPosition rebinds the old and new selected rows. The
 * dot's visibility comes from FacePageInfoRepository, which is given checkedPosition, the row's
 * sub-id list and newFeatureKeys.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.collage.LevelResourceItem
import app.edit2.EditMenuData
import com.alnolix.midaza.databinding.ItemEditBottomItemBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter

class EditBottomAdapter4 :
    BaseQuickAdapter<LevelResourceItem, EditBottomAdapter4.EditBottomViewHolder>(emptyList()) {

    @JvmField
    var selectedPosition: Int = 0

    val pageInfoRepository: FacePageInfoRepository = FacePageInfoRepository.getInstance()

    /**
     * Passed to the repository on every indicator check, while the row views themselves are always
     * handed an empty key list.
     */
    val newFeatureKeys = ArrayList<Int>()
    /**
     * Handed to the repository as the currently open level id; it stays -1 until a caller sets it.
     */
    var checkedPosition: Int = -1

    /** The face the rows are shown for, and the item ids disabled on it (3904 on a side face). */
    var selectedFace = -1
    val disabledIds = HashSet<Int>()

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): EditBottomViewHolder {
        val binding = ItemEditBottomItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return EditBottomViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: EditBottomViewHolder, position: Int, data: LevelResourceItem?) {
        bindItemView(holder, position, data)
    }


    /**
     * A non-empty payload refreshes only the dot indicator; the label, enabled state and text
     * color stay as the last full bind left them.
     */
    override fun onBindViewHolder(
        holder: EditBottomViewHolder,
        position: Int,
        data: LevelResourceItem?,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) {
            bindItemView(holder, position, data)
        } else {
            data ?: return
            holder.binding.item.setNewFeatureKeyList(emptyList())
            val selectColor =
                if (isSelected(position)) ColorCacheHolder.getInstance().dominantColor
                else ColorCacheHolder.getInstance().colorWhite
            applyStrengthState(checkedPosition, data, holder, selectColor)
        }
    }



    fun bindItemView(
        holder: EditBottomViewHolder,
        position: Int,
        data: LevelResourceItem?
    ) {
        val binding = holder.binding
        data?.let {

            binding.item.setNewFeatureKeyList(emptyList())
            val selectColor =
                if (isSelected(position)) ColorCacheHolder.getInstance().dominantColor
                else ColorCacheHolder.getInstance().colorWhite
            val textColor = if (isSelected(position)) ColorCacheHolder.getInstance().dominantColor
            else context.resources.getColor(R.color.text_primary)

            applyStrengthState(checkedPosition, data, holder, selectColor)
            // A row is enabled when no face is selected or when its id (minWidth) is not disabled.
            // With selectedFace = -1 every row is enabled; with selectedFace = 2 and disabledIds
            // holding the row id, the row is disabled.
            binding.item.setEnable(selectedFace == -1 || !disabledIds.contains(data.minWidth))
            // minHeight is resolved as a string resource id for the label.
            binding.item.setItemContent(
                data.order,
                textColor,
                selectColor,
                context.getString(data.minHeight)
            )
        }
    }

    fun applyStrengthState(
        currentOpenLevelId: Int,
        data: LevelResourceItem,
        holder: EditBottomViewHolder,
        highlightColor: Int
    ) {
        // Seven row ids map to their sub-id arrays. Any other id gets an empty array, so the
        // repository checks that row with no sub-ids.
        val subThemeIds = when (data.minWidth) {
            3002 -> EditMenuData.faceShapeIds
            3003 -> EditMenuData.ratioIds
            3004 -> EditMenuData.eyesIds
            3005 -> EditMenuData.eyebrowIds
            3006 -> EditMenuData.noseIds
            3007 -> EditMenuData.mouthIds
            3009 -> EditMenuData.reshape3dIds
            else -> IntArray(0)
        }
        val indicatorVisible =
            pageInfoRepository.checkStrengthValueChanged(currentOpenLevelId, subThemeIds, newFeatureKeys)
        holder.binding.item.setCirclePointIndicator(highlightColor, indicatorVisible)
    }

    fun getSelectedItem(): LevelResourceItem? {
        // Negative positions give null, and getOrNull returns null for any index at or past the
        // end of items.
        return if (selectedPosition < 0 || selectedPosition > itemCount) null
        else items.getOrNull(selectedPosition)
    }

    fun isSelected(position: Int): Boolean {
        // A negative selectedPosition never matches, so with selectedPosition = -1 no row counts
        // as selected.
        return selectedPosition >= 0 && position >= 0 && selectedPosition == position
    }

    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        // Moving the selection from 2 to 5 notifies row 5 and then row 2, so both rows rebind with
        // their new colors. Setting the same position does nothing.
        if (oldPosition != position) {
            selectedPosition = position
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }
            notifyItemChanged(oldPosition)
        }
    }

    class EditBottomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemEditBottomItemBinding
    }
}
