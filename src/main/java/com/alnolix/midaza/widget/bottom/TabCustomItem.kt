/*
 * A bottom-tab view that inflates its own layout, draws a selection dot and a guide button tinted
 * with a theme colour, and shows a red point while any of its feature keys is still new. It
 * registers with the NewFeatureManager singleton when attached and removes itself from that
 * manager's listeners when detached. While attached, each onFeatureDismissed callback runs
 * refreshNewFeaturePoint again. setNewFeatureKeyList replaces the keys and refreshes the point
 * right away.
 */
package com.alnolix.midaza.widget.bottom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.alnolix.midaza.R
import com.alnolix.midaza.databinding.ItemCustomTabBinding
import com.alnolix.midaza.utils.NewFeatureManager

import app.ui.view.hide
import app.ui.view.makeInvisible as invisible
import app.ui.view.show

class TabCustomItem(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0), NewFeatureManager.FeatureListener {
    val binding = ItemCustomTabBinding.inflate(LayoutInflater.from(context), this, true)
    val newFeatureKeys = ArrayList<String>()

    override fun onFeatureDismissed(key: String) {
        refreshNewFeaturePoint()
    }

    fun updateIndicator(themeColor: Int, isSelected: Boolean) {
        if (isSelected) {
            binding?.circlePointIndicator?.let {
                it.show()
                it.apply {
                    setImageResource(R.drawable.dot_select)
                    // imageAlpha takes the alpha byte of themeColor, so a colour of 0x80FF0000
                    // gives a half-transparent dot, and setColorFilter tints it with the same
                    // colour.
                    imageAlpha = Color.alpha(themeColor)
                    setColorFilter(themeColor)
                }
            }
        } else {
            binding?.circlePointIndicator?.invisible()
        }
    }

    fun updateGuideButton(themeColor: Int, isSelected: Boolean) {
        if (isSelected) {
            binding?.tabGuideBtn?.show()

            binding?.ivGuideIcon?.apply {
                // The guide icon is tinted the same way as the indicator: the colour's alpha
                // becomes the image alpha and the colour becomes the filter.
                setImageResource(R.drawable.icon_close_dialog)
                imageAlpha = Color.alpha(themeColor)
                setColorFilter(themeColor)
            }
        } else {
            binding?.tabGuideBtn?.hide()
        }
    }

    fun refreshNewFeaturePoint() {
        var needShowRedPoint = false
        newFeatureKeys.forEach {
            if (NewFeatureManager.isNewFeature(it)) {
                needShowRedPoint = true
                // return@forEach only ends this lambda call, so the remaining keys are still
                // checked and the flag just stays true.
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
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NewFeatureManager.getInstance().listeners.remove(this)
    }

    fun setNewFeatureKeyList(data: List<String>?) {
        // A null or empty list leaves no keys, so the refresh below hides the red point.
        newFeatureKeys.clear()
        if (!data.isNullOrEmpty()) {
            newFeatureKeys.addAll(data)
        }
        refreshNewFeaturePoint()
    }

    fun setupTitleColor(color: Int) {
        binding?.apply {
            tabTitle.setTextColor(color)
        }
    }

}
