/*
 * Builds its views in code: a horizontally centred column of icon, title and indicator dot, with
 * the lock badge and the red dot overlaid at the top end of the frame. Callers fill it through
 * setItemContent, setCirclePointIndicator, setNewFeatureKeyList and the unlock-logo methods. While
 * attached to a window it is registered with NewFeatureManager, so the red dot is recomputed when
 * one of its own keys is dismissed.
 */
package com.alnolix.midaza.widget.bottom

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alnolix.midaza.utils.NewFeatureManager
import midaza.bodyeditor.faceapp.R

/**
 * One tool of the edit bottom menu: an icon over its title, a lock badge at the top end (crown or
 * time-limited), a red new-feature dot and a small coloured dot under the title.
 */
class BottomImageTextItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), NewFeatureManager.FeatureListener {

    private val iconView = ImageView(context)
    private val titleView = TextView(context)
    private val unlockLogo = ImageView(context)
    private val newFeaturePoint = View(context)
    private val circlePoint = View(context)
    /**
     * Filled by copying the caller's list in setNewFeatureKeyList, so later changes to that list
     * do not reach this view.
     */
    private val newFeatureKeys = ArrayList<String>()

    init {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        val iconSize = resources.getDimensionPixelSize(R.dimen.dp_24)
        column.addView(iconView, LinearLayout.LayoutParams(iconSize, iconSize))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        titleView.gravity = Gravity.CENTER
        titleView.maxLines = 1
        column.addView(titleView, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.dp_4)
        })
        val dot = resources.getDimensionPixelSize(R.dimen.dp_4)
        column.addView(circlePoint, LinearLayout.LayoutParams(dot, dot).apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.dp_2)
        })
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL))

        val badge = resources.getDimensionPixelSize(R.dimen.dp_12)
        // The badge and the red dot share the top-end corner; the dot, added later, draws above
        // the badge when both show.
        addView(unlockLogo, LayoutParams(badge, badge, Gravity.TOP or Gravity.END))
        val point = resources.getDimensionPixelSize(R.dimen.dp_6)
        addView(newFeaturePoint, LayoutParams(point, point, Gravity.TOP or Gravity.END))
        newFeaturePoint.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xFFFF3B30.toInt())
        }
        unlockLogo.visibility = GONE
        newFeaturePoint.visibility = GONE
        // Invisible rather than gone, so the dot keeps its space and the title does not shift when
        // the indicator toggles.
        circlePoint.visibility = INVISIBLE
    }

    /** Icon, tinted with iconColorInt, over the title in titleTextColorInt. */
    fun setItemContent(iconResId: Int, titleTextColorInt: Int, iconColorInt: Int, title: String?) {
        iconView.setImageResource(iconResId)
        // An int colour filter tints every opaque pixel of the icon with that one colour.
        iconView.setColorFilter(iconColorInt)
        titleView.text = title
        titleView.setTextColor(titleTextColorInt)
    }

    /** A disabled item is dimmed and takes no clicks. */
    fun setEnable(enabled: Boolean) {
        isEnabled = enabled
        // Dimmed to 40% opacity while disabled.
        alpha = if (enabled) 1f else 0.4f
    }

    /** The dot under the title, in color, shown when hasIndicator. */
    fun setCirclePointIndicator(color: Int, hasIndicator: Boolean) {
        // A fresh oval is made on each call, so the colour can change per call.
        circlePoint.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
        circlePoint.visibility = if (hasIndicator) VISIBLE else INVISIBLE
    }

    /** The red dot shows while any of these feature keys is still new. */
    fun setNewFeatureKeyList(keys: List<String>) {
        newFeatureKeys.clear()
        newFeatureKeys.addAll(keys)
        // The dot is recomputed at once; an empty list hides it, since any() on no keys is false.
        updateNewFeaturePoint()
    }

    private fun updateNewFeaturePoint() {
        val isNew = newFeatureKeys.any { NewFeatureManager.isNewFeature(it) }
        newFeaturePoint.visibility = if (isNew) VISIBLE else GONE
    }

    /**
     * Shows the lock badge (drawableRes) when shouldUnlock, moved down by itemLayoutHeight pixels
     * from the top (negative moves it up).
     */
    fun setUnlockLogoState(itemLayoutHeight: Float, shouldUnlock: Boolean, drawableRes: Int = R.drawable.icon_crown) {
        unlockLogo.setImageResource(drawableRes)
        // The offset is in pixels from the badge's layout position at the top end and leaves the
        // layout unchanged.
        unlockLogo.translationY = itemLayoutHeight
        unlockLogo.visibility = if (shouldUnlock) VISIBLE else GONE
    }

    fun showUnlockLogo(offset: Float, show: Boolean, drawableRes: Int) = setUnlockLogoState(offset, show, drawableRes)

    fun resetUnlockLogo() {
        // The offset is cleared as well, so a later show does not inherit the previous one.
        unlockLogo.translationY = 0f
        unlockLogo.visibility = GONE
    }

    override fun onFeatureDismissed(key: String) {
        // Dismissals of keys this item does not list are ignored.
        if (key in newFeatureKeys) updateNewFeaturePoint()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering on attach and removing on detach means only views in a window get callbacks,
        // and detached ones are not kept by the manager's list.
        NewFeatureManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NewFeatureManager.getInstance().listeners.remove(this)
    }

    companion object {
        /**
         * Both static helpers do the same: clear the offset and hide the badge.
         */
        @JvmStatic
        fun resetUnlockLogo(view: BottomImageTextItemView) = view.resetUnlockLogo()

        @JvmStatic
        fun hideUnlockLogo(view: BottomImageTextItemView) = view.resetUnlockLogo()
    }
}
