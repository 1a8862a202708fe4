/*
 * A makeup bottom-tab view that shows a title, styles it as selected or unselected, and shows a
 * red point while any of its feature keys is still new. themeColor is read once from
 * ThemeConfigProvider when the view is built, so a theme change later does not reach an existing
 * tab. The view registers as a listener on attach and unregisters on detach, and each
 * onNewFeatureChanged call checks the red point again.
 */
package com.alnolix.midaza.widget.bottom

import density.DensityUtils

import theme.ThemeConfigProvider

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.alnolix.midaza.databinding.ItemMakeupTabBinding
import com.alnolix.midaza.utils.NewFeatureManager

import app.ui.view.hide
import app.ui.view.show

class TabMakeupItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0),
    NewFeatureManager.NewFeatureListener {
    val binding = ItemMakeupTabBinding.inflate(LayoutInflater.from(context), this, true)

    val themeColor = ThemeConfigProvider.Companion.getInstance().themeColor
    val newFeatureKeys = ArrayList<String>()

    override fun onNewFeatureChanged() {
        refreshNewFeaturePoint()
    }

    fun refreshNewFeaturePoint() {
        var needShowRedPoint = false
        newFeatureKeys.forEach {
            // Any single key still marked new is enough to show the point; return@forEach skips
            // only the current key, not the rest.
            if (NewFeatureManager.getInstance().isNewFeature(it)) {
                needShowRedPoint = true
                return@forEach
            }
        }
        if (needShowRedPoint) {
            binding.newFeaturePoint.show()
        } else {
            binding.newFeaturePoint.hide()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        NewFeatureManager.getInstance().addListener(this)
        DensityUtils.dpToPx(5f)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NewFeatureManager.getInstance().listeners.remove(this)
    }

    /**
     * A null or empty list clears every key, and the refresh then hides the red point.
     */
    fun setNewFeatureKeyList(data: List<String>?) {
        newFeatureKeys.clear()
        if (!data.isNullOrEmpty()) {
            newFeatureKeys.addAll(data)
        }
        refreshNewFeaturePoint()
    }

    fun setupItemInfo(text: String) {
        binding?.apply {
            tabTitle.text = text
        }
    }

    fun setupItemStyle(isSelected: Boolean) {
        binding?.tabTitle?.apply {
            if (isSelected) {
                alpha = 1f
                setTextColor(themeColor)
            } else {
                alpha = 0.5f
                setTextColor(Color.WHITE)
            }
        }
        // Small dot under the title, only coloured when selected
        val innerColor = if (isSelected) themeColor else Color.TRANSPARENT
        // A new drawable is built on every call. Because setSize gives it 4 dp intrinsic bounds in
        // both states, the transparent dot still takes up space below the text, and the title
        // keeps the same height whether or not it is selected.
        val indicatorDrawable = GradientDrawable()
        indicatorDrawable.shape = GradientDrawable.OVAL
        indicatorDrawable.setColor(innerColor)
        indicatorDrawable.setSize(
            DensityUtils.dpToPx(4f),
            DensityUtils.dpToPx(4f)
        )
        // Only the bottom slot gets a drawable, so any start, top or end compound drawables on the
        // title are cleared.
        binding?.tabTitle?.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            null,
            indicatorDrawable
        )
    }

}
