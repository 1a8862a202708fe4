/*
 * Draws one tab item as a title-only pill whose width grows by two paddings when selected, with a
 * tinted background at alpha 0.3. bindTitle measures the title and must run before bind, which
 * applies the selection instantly, or before updateState, which animates it. A transition runs a
 * colour animator beside a width animator; the end of the width set goes to
 * TabEditItemHideListener along with the direction and target width. The new-feature dot adds
 * dp_10 to both widths and to the title's end margin.
 */
package com.alnolix.midaza.widget.bottom

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomMenuLayoutBinding
import com.alnolix.midaza.utils.NewFeatureManager
import app.ui.animation.TabEditItemColorListener
import app.ui.animation.TabEditItemEndListener
import app.ui.animation.TabEditItemHideListener
import app.ui.animation.TabEditItemUpdateListener
import app.ui.view.hide
import app.ui.view.isVisible
import app.ui.view.show
import midaza.bodyeditor.faceapp.R

class TabEditBottomItem(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0), NewFeatureManager.FeatureListener {
    companion object {
        const val DEFAULT_STATE = 0
    }

    private var collapsedWidth: Int = 0
    private var expandedWidth: Int = 0
    /**
     * Set true by animateWidth and false by cancelAnimations; updateState cancels while it is set.
     */
    var animating: Boolean = false
    var setAnimator: AnimatorSet? = null
    var widthAnimator: ValueAnimator? = null
    /**
     * Transparent until bind or an animation raises its alpha; shared by every state of this item.
     */
    private val background = GradientDrawable().apply {
        cornerRadius = context.resources.getDimension(R.dimen.dp_16)
        alpha = 0
    }

    /** The pill background that the item animations fade and recolour. */
    val backgroundDrawable: GradientDrawable
        get() = background
    private val animDuration = 200L
    var startColor = AppApplication.appContext!!.getColor(R.color.text_primary_alpha)
    private var endColor = AppApplication.appContext!!.getColor(R.color.text_primary_alpha)
    private var selected = false

    private val doubleSpacing =
        resources.getDimensionPixelSize(R.dimen.dp_12) * 2

    /**
     * Half of doubleSpacing, used as the expanded start margin. With doubleSpacing 24 px it is 12,
     * the same as marginEnd, so an expanded 100 px title sits in 12 + 100 + 12 = 124 px, which
     * equals expandedWidth.
     */
    private val spacing = doubleSpacing / 2

    private val marginEnd =
        doubleSpacing / 2

    val expandedMarginStart: Int get() = spacing
    val expandedMarginEnd: Int get() = marginEnd

    /**
     * 255 × 0.3 = 76.5, truncated to 76 when bind applies it.
     */
    val backgroundAlpha = 0.3f

    private val newFeatureKeys = ArrayList<String>()
    val binding: ItemEditBottomMenuLayoutBinding = ItemEditBottomMenuLayoutBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * set width state
     */
    private fun setWidthState(isExpand: Boolean) {
        binding.contentContainer.apply {
            val params = this.layoutParams
            params.width = if (isExpand) expandedWidth else collapsedWidth
            this.layoutParams = params
        }
    }

    fun cancelAnimations() {
        setAnimator?.cancel()
        widthAnimator?.cancel()
        setAnimator = null
        widthAnimator = null
        animating = false
    }

    /**
     * measure(0, 0) gives the unbounded text width, and the dot's dp_10 only counts if
     * setNewFeatureKeyList ran first. bind does not measure, so this must come before it.
     */
    fun bindTitle(text: String) {
        binding.run {
            tvBottomItemName.text = text
            tvBottomItemName.text = text
            tvBottomItemName.measure(0, 0)
            collapsedWidth = tvBottomItemName.measuredWidth
            expandedWidth = collapsedWidth + doubleSpacing
            if (newFeaturePoint.isVisible) {
                collapsedWidth += resources.getDimensionPixelSize(R.dimen.dp_10)
                expandedWidth += resources.getDimensionPixelSize(R.dimen.dp_10)
            }
        }
    }

    /**
     * Cancels first so only one transition runs; the colour animator starts on its own, while the
     * width animator runs inside setAnimator.
     */
    fun animateWidth(isTurnOn: Boolean) {
        cancelAnimations()
        animating = true
        val fromColor = startColor
        val toColor = endColor
        binding.apply {
            val targetWidth = if (isTurnOn) expandedWidth else collapsedWidth
            contentContainer.background = background
            widthAnimator?.cancel()
            widthAnimator =
                ValueAnimator.ofArgb(fromColor, toColor).apply {
                    duration = animDuration
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener(TabEditItemColorListener(this@TabEditBottomItem))
                }.also {
                    it.start()
                }
            widthAnimator?.addListener(TabEditItemEndListener(this@TabEditBottomItem, toColor))

            val widthAnim =
                ValueAnimator.ofInt(contentContainer.width, targetWidth).apply {
                    duration = animDuration
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener(TabEditItemUpdateListener(this@TabEditBottomItem, isTurnOn))
                }
            val animatorSet = AnimatorSet().apply {
                playTogether(widthAnim)
                // This listener receives the direction and target width; unlike
                // BottomMenuItemView, the icon is not scaled here.
                addListener(TabEditItemHideListener(this@TabEditBottomItem, isTurnOn, targetWidth))
            }
            animatorSet.start()
            setAnimator = animatorSet
        }
    }

    /**
     * update TextView width
     */
    override fun onFeatureDismissed(key: String) {
        // Only a dot that disappears is handled: the widths are rebuilt from the last measured
        // title width without dp_10, then applied instantly to the current selection along with
        // the margins.
        binding.run {
            val originVisibility = newFeaturePoint.isVisible
            updateNewFeaturePoint()
            if (originVisibility && !newFeaturePoint.isVisible) {
                collapsedWidth = tvBottomItemName.measuredWidth
                expandedWidth = collapsedWidth + doubleSpacing
                updateTitleMargins((if (this@TabEditBottomItem.selected) spacing else 0).toFloat(), (if (this@TabEditBottomItem.selected) marginEnd else 0).toFloat())
                setWidthState(selected)
            }
        }
    }

    /**
     * show or hide new feature point
     */
    fun updateNewFeaturePoint() {
        binding.run {
            if (newFeatureKeys.isNotEmpty()) {
                for (key in newFeatureKeys) {
                    if (NewFeatureManager.isNewFeature(key)) {
                        newFeaturePoint.show()
                        return
                    }
                }
            }
            newFeaturePoint.hide()
        }
    }

    /**
     * bind item color and selection, set width/margin/alpha/color
     */
    fun bind(color: Int, selected: Boolean) {
        // Stopping a running transition first keeps it from overwriting the width and alpha set
        // here.
        cancelAnimations()
        endColor = color
        updateTitleMargins((if (selected) spacing else 0).toFloat(), (if (selected) marginEnd else 0).toFloat())
        setWidthState(selected)
        binding.run {
            contentContainer.background = background.apply {
                if (this != null) {
                    setColor(color)
                    // Gives 76 when selected and 0 otherwise.
                    alpha = (255 * if (selected) backgroundAlpha else 0f).toInt()
                }
            }
            tvBottomItemName.setTextColor(color)
        }
        // Stored last; updateState compares against it to detect a change.
        this.selected = selected
    }

    fun updateState(
        color: Int,
        selected: Boolean
    ) {
        // Cancels when the selection changes or a transition is still running; animateWidth
        // cancels again in either case.
        if (this@TabEditBottomItem.selected != selected || animating) {
            cancelAnimations()
        }
        endColor = color
        // animateWidth runs in both branches, so repeating the same selection still animates
        // toward its current target with the new colour; only a change updates selected.
        if (this@TabEditBottomItem.selected != selected) {
            this@TabEditBottomItem.selected = selected
            animateWidth(selected)
        } else {
            animateWidth(selected)
        }
    }

    /**
     * set margin
     */
    fun updateTitleMargins(marginStart: Float, marginEnd: Float) = binding.run {
        (tvBottomItemName.layoutParams as LayoutParams).apply {
            // Float margins are truncated by toInt.
            this.marginStart = marginStart.toInt()
            this.marginEnd = marginEnd.toInt()
            // Matches the dp_10 that bindTitle adds to both widths.
            if (newFeaturePoint.isVisible) {
                this.marginEnd += resources.getDimensionPixelSize(R.dimen.dp_10)
            }
            tvBottomItemName.layoutParams = this
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        NewFeatureManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops animators so they no longer write to the detached view.
        cancelAnimations()
        NewFeatureManager.getInstance().listeners.remove(this)
    }

    fun setNewFeatureKeyList(keyList: List<String>?) {
        newFeatureKeys.clear()
        keyList?.let {
            newFeatureKeys.addAll(it)
        }
        updateNewFeaturePoint()
    }
}
