/*
 * Displays one tab of a bottom bar, built from an inflated layout with a title, a coloured
 * indicator bar and a new-feature dot. bindTab sets the title text, colour and indicator once.
 * setIndicatorState later recolours the title and indicator and toggles the bar, but leaves the
 * text alone. The dot is switched on its own, and the indicator's rounded outline is applied each
 * time the view is attached.
 */
package com.alnolix.midaza.widget.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.alnolix.midaza.databinding.ItemTitleTabBinding
import com.alnolix.midaza.utils.normal.TextStyleUtils
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils

class TabTitleItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * ConstraintLayout itself.
     */
    private val binding: ItemTitleTabBinding = ItemTitleTabBinding
        .inflate(LayoutInflater.from(context), this, true)

    fun bindTab(title: String, tabColor: Int, needIndicator: Boolean) {
        binding.tabTitle.apply {
            setTextColor(tabColor)
            text = title
            TextStyleUtils.applyBoldStyle(this)
        }
        binding.tabIndicator.apply {
            setBackgroundColor(tabColor)
            isVisible = needIndicator
        }
    }

    /**
     * Same as bindTab minus the text, so it can be called on every selection change without
     * rebinding the title.
     */
    fun setIndicatorState(tabColor: Int, state: Boolean) {
        binding.tabTitle.apply {
            setTextColor(tabColor)
            TextStyleUtils.applyBoldStyle(this)
        }
        binding.tabIndicator.apply {
            setBackgroundColor(tabColor)
            isVisible = state
        }
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The radius is one dp converted to pixels. It is applied on every attach, so re-attaching
        // the view sets the outline again.
        val radius = DimensionUtils.dpToPixels(1).toFloat()
        ViewVisibilityUtils.setRoundedOutline(binding.tabIndicator, radius)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * 设置新功能提示点显示 / 隐藏
     * @param visible true 显示，false 隐藏
     */
    fun setNewFeatureVisible(visible: Boolean) {
        when (visible) {
            true -> ViewVisibilityUtils.show(binding.newFeaturePoint)
            false -> ViewVisibilityUtils.hide(binding.newFeaturePoint)
        }
    }
}
