/*
 * Draws one bottom-menu item as a rounded pill whose width switches between the title alone
 * (collapsed) and icon, gap, title and padding (expanded). measureTitle derives both widths from
 * the measured title. bind applies a state instantly, while animateWidth runs a colour animator
 * plus an AnimatorSet that scales the icon and tweens the container width, then writes the final
 * values when it ends. The new-feature dot, driven by the key list and NewFeatureManager
 * callbacks, adds dp_10 to both widths and to the title's end margin, so the keys must be set
 * before measuring. The view listens to NewFeatureManager only while attached.
 */
package com.alnolix.midaza.widget.bottom

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomMenuLayoutBinding
import com.alnolix.midaza.utils.NewFeatureManager
import app.ui.animation.BottomMenuItemEndListener
import app.ui.animation.BottomMenuItemHideListener
import app.ui.animation.BottomMenuItemUpdateListener
import app.ui.edit.MenuAnimationListener
import app.ui.view.hide
import app.ui.view.isVisible
import app.ui.view.show
import midaza.bodyeditor.faceapp.R

class BottomMenuItemView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0), NewFeatureManager.FeatureListener {
    companion object {
        const val DEFAULT_STATE = 0

    }

    /**
     * Container width with only the title shown; set by measureTitle and onFeatureDismissed, and
     * zero until then.
     */
    private var collapsedWidth: Int = 0
    private var expandedWidth: Int = 0

    /**
     * Set true by animateWidth and false by its end listener or cancelAnimations; read through
     * needsRefresh.
     */
    private var animating = false

    /**
     * Shared pill drawable; it starts fully transparent, so a collapsed item shows no background
     * until bind or the animation end raises its alpha.
     */
    private val background = GradientDrawable().apply {
        cornerRadius = context.resources.getDimension(R.dimen.dp_16)
        alpha = 0
    }

    /** The pill background that the item animations fade and recolour. */
    val backgroundDrawable: GradientDrawable
        get() = background

    private val iconSizeDimen =
        resources.getDimensionPixelSize(R.dimen.dp_16)

    private val spacing =
        resources.getDimensionPixelSize(R.dimen.dp_6)

    /**
     * Two dp_12 paddings, one on each side of the icon-and-title group; the value is always even,
     * so halving it below loses nothing.
     */
    private val doubleSpacing =
        resources.getDimensionPixelSize(R.dimen.dp_12) * 2

    /**
     * Title start margin when expanded, leaving room for padding, icon and gap. With icon 16,
     * spacing 6 and doubleSpacing 24 px it is 16 + 6 + 12 = 34, and with the end margin of 12 a
     * 100 px title gives 34 + 100 + 12 = 146, exactly expandedWidth.
     */
    val expandedMarginStart =
        iconSizeDimen + spacing + doubleSpacing / 2

    val expandedMarginEnd =
        doubleSpacing / 2

    private val animDuration = 200L
    /**
     * Colour the colour animator starts from; bind sets it equal to endColor, so the two differ
     * only if a caller changes one of them afterwards.
     */
    var startColor =
        AppApplication.appContext!!.getColor(R.color.text_primary_alpha)
    private var endColor =
        AppApplication.appContext!!.getColor(R.color.text_primary_alpha)

    /**
     * Fraction of full opacity for the expanded pill: 255 × 0.2 gives an alpha of 51.
     */
    val backgroundAlpha = 0.2f

    /**
     * Outer set of the running transition (icon scale plus width); cleared by its own end listener
     * or by cancelAnimations.
     */
    private var setAnimator: AnimatorSet? = null
    var widthAnimator: ValueAnimator? = null
    private var expanded = false
    private val newFeatureKeys = ArrayList<String>()
    val binding: ItemEditBottomMenuLayoutBinding = ItemEditBottomMenuLayoutBinding.inflate(
        LayoutInflater.from(context), this, true
    )


    /**
     * set icon state
     */
    private fun setIconState(isExpand: Boolean) {
        // The collapsed state hides the icon with zero alpha and zero scale, which is where the
        // expand animation starts its scale from.
        binding.ivBottomItemIcon.apply {
            visibility =
                if (isExpand) VISIBLE else INVISIBLE
            alpha = if (isExpand) 1f else DEFAULT_STATE.toFloat()
            scaleX = if (isExpand) 1f else DEFAULT_STATE.toFloat()
            scaleY = if (isExpand) 1f else DEFAULT_STATE.toFloat()
        }
    }

    /**
     * set width state
     */
    private fun setWidthState(isExpand: Boolean) {
        // Applies the width without animation by rewriting layout params; the widths must already
        // be measured, otherwise zero is applied.
        binding.contentContainer.let { layout ->
            val params = layout.layoutParams
            params.width = if (isExpand) expandedWidth else collapsedWidth
            layout.layoutParams = params
        }
    }

    /**
     * measure the title TextView and derive collapsedWidth and expandedWidth from it
     */
    fun measureTitle(text: String?) {
        binding.run {
            tvBottomItemName.text = text
            // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the text's natural width
            // regardless of the parent.
            tvBottomItemName.measure(0, 0)
            collapsedWidth = tvBottomItemName.measuredWidth
            expandedWidth = collapsedWidth + iconSizeDimen + spacing + doubleSpacing
            // The dot widens both states by dp_10, matched by the extra end margin in
            // updateTitleMargins; it only counts if the key list was set before this call.
            if (newFeaturePoint.isVisible) {
                collapsedWidth = collapsedWidth + resources.getDimensionPixelSize(R.dimen.dp_10)
                expandedWidth = expandedWidth + resources.getDimensionPixelSize(R.dimen.dp_10)
            }
        }
    }

    /**
     * Cancelling an AnimatorSet also calls its onAnimationEnd, so a cancelled transition still
     * snaps to its own target before these fields are cleared.
     */
    fun cancelAnimations() {
        setAnimator?.cancel()
        widthAnimator?.cancel()
        setAnimator = null
        widthAnimator = null
        animating = false
    }

    fun animateWidth(isTurnOn: Boolean) {
        // Stops any previous transition first, so two sets never drive the same width and icon at
        // once.
        cancelAnimations()
        animating = true
        val fromColor = startColor
        val toColor = endColor
        binding.run {
            val targetWidth = if (isTurnOn) expandedWidth else collapsedWidth
            contentContainer.background = background
            widthAnimator?.cancel()
            widthAnimator =
                ValueAnimator.ofArgb(fromColor, toColor).apply {
                    duration = animDuration
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener(MenuAnimationListener(1, this@BottomMenuItemView))
                }.also {
                    it.start()
                }
            widthAnimator?.addListener(BottomMenuItemEndListener(this@BottomMenuItemView, toColor))

            val widthAnim =
                ValueAnimator.ofInt(contentContainer.width, targetWidth).apply {
                    duration = animDuration
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener(BottomMenuItemUpdateListener(this@BottomMenuItemView, isTurnOn))
                }
            // The icon must be visible before the scale runs, or the scale-in would animate a view
            // that cannot be seen.
            ivBottomItemIcon.visibility = VISIBLE
            val animatorSet = AnimatorSet().apply {
                if (isTurnOn) {
                    playTogether(
                        ObjectAnimator.ofFloat(ivBottomItemIcon, "scaleX", 0f, 1f),
                        ObjectAnimator.ofFloat(ivBottomItemIcon, "scaleY", 0f, 1f)
                    )
                    interpolator = AccelerateInterpolator()
                } else {
                    // Collapse scales from the icon's current scale, so stopping an expand halfway
                    // shrinks from that point; the hide listener receives both this view and this
                    // set.
                    playTogether(
                        ObjectAnimator.ofFloat(ivBottomItemIcon, "scaleX", ivBottomItemIcon.scaleX, 0f),
                        ObjectAnimator.ofFloat(ivBottomItemIcon, "scaleY", ivBottomItemIcon.scaleY, 0f)
                    )
                    interpolator = AccelerateInterpolator()
                    addListener(BottomMenuItemHideListener(this@BottomMenuItemView, this))
                }
                duration = animDuration
            }
            setAnimator = AnimatorSet().apply {
                playTogether(animatorSet, widthAnim)
                // The end handler writes the final width, icon values, background alpha and
                // margins directly, so the resting state holds even if frames were skipped or the
                // set was cancelled.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.run {
                            val bg = background
                            animating = false
                            contentContainer.let { layout ->
                                val params = layout.layoutParams
                                params.width = targetWidth
                                layout.layoutParams = params
                            }
                            if (isTurnOn) {
                                ivBottomItemIcon?.run {
                                    alpha = 1f
                                    scaleX = 1f
                                    scaleY = 1f
                                }
                                // Expanded pill alpha: 255 × 0.2 = 51, clamped to 0..255.
                                bg?.alpha = (255 * backgroundAlpha).toInt().coerceIn(0, 255)
                                updateTitleMargins(expandedMarginStart.toFloat(), expandedMarginEnd.toFloat())
                            } else {
                                ivBottomItemIcon?.run {
                                    alpha = 0f
                                    scaleX = 0f
                                    scaleY = 0f
                                }
                                bg?.alpha = 0
                                updateTitleMargins(0f, 0f)
                            }
                        }
                        // Detaches itself and drops the reference, so the finished set is not
                        // cancelled again later.
                        setAnimator?.removeListener(this)
                        setAnimator = null
                    }
                })
                start()
            }
        }
    }

    /**
     * update TextView width
     */
    override fun onFeatureDismissed(key: String) {
        // Acts only when the dot was shown and is now hidden: the widths are rebuilt from the
        // title's last measured width without the dp_10 extra, the margins are reapplied, and the
        // current state's width is set without animation. A dot that appears here does not change
        // the widths.
        binding.run {
            val originVisibility = newFeaturePoint.isVisible
            updateNewFeaturePoint()
            if (originVisibility && !newFeaturePoint.isVisible) {
                collapsedWidth = tvBottomItemName.measuredWidth
                expandedWidth = collapsedWidth + iconSizeDimen + spacing + doubleSpacing
                updateTitleMargins((if (expanded) expandedMarginStart else 0).toFloat(), (if (expanded) expandedMarginEnd else 0).toFloat())
                setWidthState(expanded)
            }
        }
    }

    /**
     * bind menu item data, set icon/title/width/margin/alpha/color
     */
    fun bind(enableExpand: Boolean, title: String, iconResId: Int, color: Int) {
        // Both colours are equal, so a later animateWidth keeps one colour unless startColor or
        // textColor is changed first.
        endColor = color
        startColor = color
        setupTitle(title)
        setupIcon(iconResId)
        // Measuring must come before setWidthState, which reads the widths it produces.
        measureTitle(title)
        updateTitleMargins((if (enableExpand) expandedMarginStart else 0).toFloat(), (if (enableExpand) expandedMarginEnd else 0).toFloat())
        setIconState(enableExpand)
        setWidthState(enableExpand)
        binding.run {
            contentContainer.background = background.apply {
                if (this != null) {
                    setColor(color)
                    // Gives 51 when expanded (255 × 0.2) and 0 when collapsed.
                    alpha = (255 * if (enableExpand) backgroundAlpha else 0f).toInt()
                }
            }
            tvBottomItemName.setTextColor(color)
            ivBottomItemIcon.setColorFilter(color)
        }
        // Stored last; onFeatureDismissed and isItemSelected read it.
        expanded = enableExpand
    }

    /**
     * show or hide new feature point
     */
    fun updateNewFeaturePoint() {
        binding.run {
            // The return inside the inline run leaves the whole function, so the first key
            // NewFeatureManager still reports as new shows the dot and skips hide; an empty list
            // hides it.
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
     * set tv margin
     */
    fun updateTitleMargins(marginStart: Float, marginEnd: Float) = binding.run {
        (tvBottomItemName.layoutParams as LayoutParams).apply {
            // Float margins are truncated by toInt.
            this.marginStart = marginStart.toInt()
            this.marginEnd = marginEnd.toInt()
            // Adds the same dp_10 that measureTitle adds to the widths, keeping the title, dot and
            // pill widths consistent.
            if (newFeaturePoint.isVisible) {
                this.marginEnd = this.marginEnd + resources.getDimensionPixelSize(R.dimen.dp_10)
            }
            tvBottomItemName.layoutParams = this
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers for dismissal callbacks only while attached; onDetachedFromWindow removes the
        // listener again.
        NewFeatureManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops running animators so their listeners no longer write to a detached view.
        cancelAnimations()
        NewFeatureManager.getInstance().listeners.remove(this)
    }

    fun setNewFeatureKeyList(keyList: List<String>?) {
        // Replaces the keys, and null clears them. The dot is refreshed right away, but the widths
        // change only on the next measureTitle or a dismissal.
        newFeatureKeys.clear()
        keyList?.let {
            newFeatureKeys.addAll(it)
        }
        updateNewFeaturePoint()
    }

    fun setupIcon(iconResId: Int) {
        binding.ivBottomItemIcon.setImageResource(iconResId)
    }

    fun setupTitle(text: String) {
        binding.tvBottomItemName.text = text
    }

    // The adapter's names for the state above: selected = expanded, the text colour = endColor.
    var isItemSelected: Boolean
        get() = expanded
        set(value) { expanded = value }

    /** True while a width transition runs, so a rebind must stop it first. */
    val needsRefresh: Boolean get() = animating

    var textColor: Int
        get() = endColor
        set(value) { endColor = value }

    fun reset() = cancelAnimations()

    fun adjustLayout(text: String?) = measureTitle(text)

    fun updateSelectedState(selected: Boolean) = animateWidth(selected)
}
