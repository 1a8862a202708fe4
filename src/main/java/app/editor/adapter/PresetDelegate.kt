/*
 * Binds one face-preset row for EditBottomResAdapter2. Each row shows the preset name and a circle
 * badge. Only the selected row also opens a fold panel, whose update icons are tinted according to
 * the item's sync state. Colors and the rotation animator come from the adapter, so every row
 * bound by this delegate drives one shared animator. spinTarget records which view this delegate
 * last set spinning, so an unselected rebind stops the spin only when that view belongs to it.
 * onCreate builds a PresetViewHolder, and onBind casts back to it. Taps on the update container go
 * to a ResourceClickListener built from the adapter, the position and the item.
 */
package app.editor.adapter

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.collage.FacePresetsManageItem
import logging.Logger2
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.ui.view.capitalizeFirstLetter
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.ItemEditBottomPresetBinding
import midaza.bodyeditor.faceapp.R

class PresetDelegate(private val adapter: EditBottomResAdapter2) : BaseMultiItemAdapter.OnMultiItemAdapterListener<FacePresetsManageItem, RecyclerView.ViewHolder> {

    /**
     * The last view handed a RotationUpdater. It is compared by identity in the unselected branch
     * and is not cleared when the animator ends.
     */
    private var spinTarget: View? = null

    override fun onCreate(context: Context, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val bind = ItemEditBottomPresetBinding.inflate(inflater, group, false)
        return EditBottomResAdapter2.PresetViewHolder(bind)
    }

    @SuppressLint("SetTextI18n")
    override fun onBind(holder: RecyclerView.ViewHolder, i: Int, o: FacePresetsManageItem?) {

        // Throws ClassCastException if the adapter routes any other holder type to this delegate.
        val viewHolder = holder as EditBottomResAdapter2.PresetViewHolder
        val item = o
        viewHolder.binding.run {

            // Shared instance. Every selected bind that isn't in the updating state ends it; an
            // unselected bind ends it only when it is spinning that row's icon.
            val animator = adapter.rotateAnimator

            // A null item returns before any view is changed.
            val presetItem = item ?: return

            val isSelected = adapter.isSelectedPosition(i)
            val dimTextColor = adapter.dimColor
            val whiteColor = adapter.themeColor
            val grayColor = adapter.highlightColor

            // The circle uses themeColor when the row is selected and highlightColor otherwise.
            // The same value later tints the divider.
            val identifyContainerBackground = if (isSelected) whiteColor else grayColor
            val identifyTextColor = if (adapter.isSelectedPosition(i)) whiteColor else adapter.textPrimaryColor

            tvItemPresetName.text = presetItem.name
            tvItemPresetName.setTextColor(identifyTextColor)

            var singal = circlePresetIdentify
            val presetFoldContainer = presetFoldContainer

            // Only the first character is shown when every character of the name is XML-valid
            var allValidChars = true
            for (char in presetItem.name) {
                if (char != '\u0000' && char != '\t' && char != '\n' && char != '\r' &&
                    (char < ' ' || char > '\ud7ff') && (char < '\ue000' || char > '\ufffd')) {
                    allValidChars = false
                    break
                }
            }
            if (allValidChars) {
                // For an empty name the loop never runs, takeIf yields null, and the circle text
                // becomes "".
                singal.text = presetItem.name?.takeIf { it.isNotEmpty() }?.get(0)?.toString() ?: ""
                singal.capitalizeFirstLetter()
            } else {
                singal.text = presetItem.name
            }

            singal.setCircleColor(identifyContainerBackground)

            Logger2.log("FaceAdjustItemAdapter", " isSelected${adapter.isSelectedPosition(i)} syncState ${presetItem.syncState}")
            if (adapter.isSelectedPosition(i)) {
                presetFoldContainer.show()

                var divideDrawable = adapter.context.getDrawable(R.drawable.icon_divide_line)
                var updateDrawable = adapter.context.getDrawable(R.drawable.icon_presets_update)
                var updateDrawableArrow = adapter.context.getDrawable(R.drawable.icon_presets_update_arrow)

                // 需要更新
                if (presetItem.syncState.needUpdate) {
                    presetUpdateContainer.isEnabled = true

                    divideDrawable?.setTintList(ColorStateList.valueOf(identifyContainerBackground))
                    updateDrawable?.setTintList(ColorStateList.valueOf(grayColor))
                    updateDrawableArrow?.setTintList(ColorStateList.valueOf(grayColor))

                    presetFoldDivide.setBackgroundDrawable(divideDrawable)
                    ivPresetUpdate.setBackgroundDrawable(updateDrawable)
                    ivPresetUpdateArrow.setBackgroundDrawable(updateDrawableArrow)

                    // This ends the shared spin whichever row started it, including an icon in
                    // another row.
                    if (animator.isStarted) {
                        animator.end()
                    }

                } else if (presetItem.syncState.isUpdating) {
                    divideDrawable?.setTintList(ColorStateList.valueOf(identifyContainerBackground))
                    updateDrawable?.setTintList(ColorStateList.valueOf(grayColor))
                    updateDrawableArrow?.setTintList(ColorStateList.valueOf(grayColor))

                    presetFoldDivide.setBackgroundDrawable(divideDrawable)
                    ivPresetUpdate.setBackgroundDrawable(updateDrawable)
                    ivPresetUpdateArrow.setBackgroundDrawable(updateDrawableArrow)

                    //旋转
                    val target = ivPresetUpdate
                    // Starts only when idle. If another row is already spinning, this icon stays
                    // still and spinTarget keeps pointing at the other view. Clearing the update
                    // listeners first means only one view rotates at a time, with each 500 ms
                    // cycle restarting forever.
                    if (!animator.isStarted) {
                        animator.duration = 500
                        animator.repeatMode = ValueAnimator.RESTART
                        animator.repeatCount = ValueAnimator.INFINITE
                        animator.removeAllUpdateListeners()
                        spinTarget = target
                        animator.addUpdateListener(RotationUpdater(target))
                        animator.start()
                    }

                } else if (presetItem.syncState.isSynced) {
                    // Synced presets cannot be tapped, and their icons are greyed with dimColor.
                    presetUpdateContainer.isEnabled = false

                    divideDrawable?.setTintList(ColorStateList.valueOf(identifyContainerBackground))
                    updateDrawable?.setTintList(ColorStateList.valueOf(dimTextColor))
                    updateDrawableArrow?.setTintList(ColorStateList.valueOf(dimTextColor))

                    presetFoldDivide.setBackgroundDrawable(divideDrawable)
                    ivPresetUpdate.setBackgroundDrawable(updateDrawable)
                    ivPresetUpdateArrow.setBackgroundDrawable(updateDrawableArrow)

                    if (animator.isStarted) {
                        animator.end()
                    }
                }

            } else {
                presetFoldContainer.hide()
                // The identity check ends the animator only when this recycled row's icon is the
                // one spinning. Spins started for other rows keep running.
                if (animator.isStarted && spinTarget === ivPresetUpdate) {
                    animator.end()
                }

            }

            // The listener is rebuilt on every bind, so it captures the position and item of the
            // latest bind.
            presetUpdateContainer.setOnClickListener(ResourceClickListener(adapter, i, presetItem))
        }
    }

}
