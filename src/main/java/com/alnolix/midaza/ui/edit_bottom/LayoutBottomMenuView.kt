/*
 * A ConstraintLayout that inflates a bottom control bar holding a seek bar and undo, redo and
 * compare controls, and shows a different set of them for each MenuType. onFinishInflate has to
 * run first. It creates the binding that every other method reads, starts the seek bar hidden at
 * alpha 0, and attaches the click, touch and seek-bar listeners, each of which is given this view.
 * updateMenuType then maps the type's ordinal to a fixed mix of seek bar and buttons. It fades the
 * seek bar in or out through two shared ObjectAnimators unless animation is skipped, and
 * currentAnimator records which fade was started last so that a repeated request for the same fade
 * is ignored.
 */
package com.alnolix.midaza.ui.edit_bottom

import H5.SeekBarPrintListener
import T4.RedoClickListener
import T4.UndoClickListener
import V4.AlphaInAnimatorListener
import V4.AlphaOutAnimatorListener
import V4.CompareTouchListener
import V4.SeekBarAttachListener
import V4.SeekBarChangedListener
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnolix.midaza.databinding.LayoutEditBottomMenuBinding
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import d5.MenuType
import f5.BottomMenuControlListener
import f5.BottomMenuSeekbarListener
import logging.Logger
import app.ui.view.hide
import app.ui.view.show

@SuppressLint("CustomViewStyleable", "ClickableViewAccessibility")
class LayoutBottomMenuView
constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object {
        const val INITIAL_MENU_INDEX = 0
        private const val TAG = "LayoutBottomMenuView"

        /**
         * Fades the seek bar up to full opacity, starting from its current alpha. The fade-in
         * animator is built on first use, kept in the view, and reused on later calls.
         */
        private fun playAlphaInAnimation(menuView: LayoutBottomMenuView, view: View, alpha: Float) {
            // Does nothing if the fade-in is already the current animator or the view is already
            // opaque. For example, at alpha 0.4 in the middle of a fade-out, the fade-in passes
            // this check and runs.
            if ((menuView.currentAnimator == null || menuView.currentAnimator != menuView.alphaInAnimator) && alpha != 1f) {
                Logger.log(TAG, "playAlphaInAnimation")
                if (menuView.alphaInAnimator == null) {
                    menuView.alphaInAnimator = ObjectAnimator.ofFloat(view, "alpha", alpha, 1f).apply {
                        duration = 300
                        addListener(AlphaInAnimatorListener(view, menuView))
                        startDelay = 0
                    }
                }
                // Cancelling the opposite fade first keeps the two animators from writing alpha to
                // the same view at once.
                menuView.alphaOutAnimator?.cancel()
                menuView.alphaInAnimator?.let {
                    it.start()
                    // currentAnimator is recorded only after start, and the guards in both fade
                    // methods compare against it.
                    menuView.currentAnimator = it
                }
            }
        }

        /**
         * Mirror of playAlphaInAnimation: it fades the view to alpha 0 with its own reusable
         * animator and cancels any fade-in first.
         */
        private fun playAlphaOutAnimation(menuView: LayoutBottomMenuView, view: View, alpha: Float) {
            if (menuView.currentAnimator == null || menuView.currentAnimator != menuView.alphaOutAnimator) {
                // Skips the fade when the view is already transparent or GONE, so hiding an
                // invisible seek bar starts no animator and leaves currentAnimator unchanged.
                if (alpha == 0f || view.visibility == View.GONE) return

                Logger.log(TAG, "playAlphaOutAnimation")
                if (menuView.alphaOutAnimator == null) {
                    menuView.alphaOutAnimator = ObjectAnimator.ofFloat(view, "alpha", alpha, 0f).apply {
                        duration = 300
                        addListener(AlphaOutAnimatorListener(view, menuView))
                        startDelay = 0
                    }
                }
                menuView.alphaInAnimator?.cancel()
                menuView.alphaOutAnimator?.let {
                    it.start()
                    menuView.currentAnimator = it
                }
            }
        }
    }

    // Assigned in onFinishInflate; any earlier access to it throws
    // UninitializedPropertyAccessException.
    lateinit var layoutEditBottomMenuBinding: LayoutEditBottomMenuBinding
    // Neither listener is set in this class, so whoever owns this view must assign them before
    // anything reads them.
    lateinit var seekbarListener: BottomMenuSeekbarListener
    lateinit var controlListener: BottomMenuControlListener
    // Starts as Navigation, so a first updateMenuType call with Navigation returns early and
    // changes nothing.
    var menuType = MenuType.Navigation
    var intercept = false
    // Public, so code outside this class can read or reset which fade counts as running.
    var currentAnimator: Animator? = null
    private var alphaOutAnimator: ObjectAnimator? = null
    private var alphaInAnimator: ObjectAnimator? = null
    // The lazy delegates create each listener once, so onFinishInflate and
    // bindSeekBarChangedListener attach the same instances.
    private val seekBarAttachListener by lazy { SeekBarAttachListener(this) }
    private val seekBarChangedListener by lazy { SeekBarChangedListener(this) }
    private val seekBarPrintListener by lazy { SeekBarPrintListener(this) }

    // Reattaches the shared progress listener, for example after something else has replaced it on
    // the seek bar.
    fun bindSeekBarChangedListener() {
        layoutEditBottomMenuBinding.seekbarControl.onProgressChangedListener = seekBarChangedListener
    }

    fun setSeekBarTouchable(touchable:Boolean) {
        layoutEditBottomMenuBinding.seekbarControl.setTouchAble(touchable)
    }
    /**
     * 切换二级菜单显示类型
     */
    fun updateMenuType(type: MenuType, skipAnimation: Boolean) {
        // Returns early for an unchanged type, so calling it again with the same type neither
        // restarts animations nor touches button visibility.
        if (menuType == type) return
        Logger.log(TAG, "updateMenuType curMenuType $menuType  type $type alpha ${layoutEditBottomMenuBinding.seekbarControl.alpha}")
        menuType = type
        // The ordinal picks a fixed layout. Ordinals 3, 7 and 8 show the seek bar and make it
        // touchable, while the others hide it. Ordinals 4, 5, 6 and 8 show undo and redo. Ordinals
        // 2, 5, 6, 7 and 8 show compare.
        when (menuType.ordinal) {
            // Ordinal 0 only records the new type and leaves every control as it was.
            0 -> {}

            1 -> {
                // With skipAnimation the alpha and visibility are set directly, which leaves both
                // animators and currentAnimator untouched.
                if (skipAnimation) {
                    layoutEditBottomMenuBinding.seekbarControl.alpha = 0F
                    layoutEditBottomMenuBinding.seekbarControl.hide()
                } else {
                    playAlphaOutAnimation(this, layoutEditBottomMenuBinding.seekbarControl, layoutEditBottomMenuBinding.seekbarControl.alpha)
                }
                // Touch input is turned off as soon as the fade begins, so the user cannot drag
                // the seek bar while it fades out.
                setSeekBarTouchable(false)
                layoutEditBottomMenuBinding.containerControlUndo.hide()
                layoutEditBottomMenuBinding.containerControlRedo.hide()
                layoutEditBottomMenuBinding.containerControlCompare.hide()
            }

            2 -> {
                if (skipAnimation) {
                    layoutEditBottomMenuBinding.seekbarControl.alpha = 0F
                    layoutEditBottomMenuBinding.seekbarControl.hide()
                } else {
                    playAlphaOutAnimation(this, layoutEditBottomMenuBinding.seekbarControl, layoutEditBottomMenuBinding.seekbarControl.alpha)
                }
                setSeekBarTouchable(false)
                layoutEditBottomMenuBinding.containerControlUndo.hide()
                layoutEditBottomMenuBinding.containerControlRedo.hide()
                layoutEditBottomMenuBinding.containerControlCompare.show()
            }

            3 -> {
                if (skipAnimation) {
                    layoutEditBottomMenuBinding.seekbarControl.alpha = 1F
                    layoutEditBottomMenuBinding.seekbarControl.show()
                } else {
                    playAlphaInAnimation(this, layoutEditBottomMenuBinding.seekbarControl, layoutEditBottomMenuBinding.seekbarControl.alpha)
                }
                setSeekBarTouchable(true)
                layoutEditBottomMenuBinding.containerControlUndo.hide()
                layoutEditBottomMenuBinding.containerControlRedo.hide()
                layoutEditBottomMenuBinding.containerControlCompare.hide()
            }

            4 -> {
                if (skipAnimation) {
                    layoutEditBottomMenuBinding.seekbarControl.alpha = 0F
                    layoutEditBottomMenuBinding.seekbarControl.hide()
                } else {
                    playAlphaOutAnimation(this, layoutEditBottomMenuBinding.seekbarControl, layoutEditBottomMenuBinding.seekbarControl.alpha)
                }
                setSeekBarTouchable(false)
                layoutEditBottomMenuBinding.containerControlUndo.show()
                layoutEditBottomMenuBinding.containerControlRedo.show()
                layoutEditBottomMenuBinding.containerControlCompare.hide()
            }

            5, 6 -> {
                if (skipAnimation) {
                    layoutEditBottomMenuBinding.seekbarControl.alpha = 0F
                    layoutEditBottomMenuBinding.seekbarControl.hide()
                } else {
                    playAlphaOutAnimation(this, layoutEditBottomMenuBinding.seekbarControl, layoutEditBottomMenuBinding.seekbarControl.alpha)
                }
                setSeekBarTouchable(false)
                layoutEditBottomMenuBinding.containerControlUndo.show()
                layoutEditBottomMenuBinding.containerControlRedo.show()
                layoutEditBottomMenuBinding.containerControlCompare.show()
            }

            7 -> {
                if (skipAnimation) {
                    layoutEditBottomMenuBinding.seekbarControl.alpha = 1F
                    layoutEditBottomMenuBinding.seekbarControl.show()
                } else {
                    playAlphaInAnimation(this, layoutEditBottomMenuBinding.seekbarControl, layoutEditBottomMenuBinding.seekbarControl.alpha)
                }
                setSeekBarTouchable(true)
                layoutEditBottomMenuBinding.containerControlUndo.hide()
                layoutEditBottomMenuBinding.containerControlRedo.hide()
                layoutEditBottomMenuBinding.containerControlCompare.show()
            }

            8 -> {
                if (skipAnimation) {
                    layoutEditBottomMenuBinding.seekbarControl.alpha = 1F
                    layoutEditBottomMenuBinding.seekbarControl.show()
                } else {
                    playAlphaInAnimation(this, layoutEditBottomMenuBinding.seekbarControl, layoutEditBottomMenuBinding.seekbarControl.alpha)
                }
                setSeekBarTouchable(true)
                layoutEditBottomMenuBinding.containerControlUndo.show()
                layoutEditBottomMenuBinding.containerControlRedo.show()
                layoutEditBottomMenuBinding.containerControlCompare.show()
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Sets both the container and the inner button, so the container's click listener and the
    // button's enabled look stay in step.
    fun setUndoRedoEnabled(undoEnabled: Boolean, redoEnabled: Boolean) {
        layoutEditBottomMenuBinding.containerControlUndo.isEnabled = undoEnabled
        layoutEditBottomMenuBinding.btnControlUndo.isEnabled = undoEnabled
        layoutEditBottomMenuBinding.containerControlRedo.isEnabled = redoEnabled
        layoutEditBottomMenuBinding.btnControlRedo.isEnabled = redoEnabled
    }

    /**
     * 初始化子控件
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Attaches the inflated layout directly to this view. It happens here rather than in the
        // constructor, so the binding exists only after inflation finishes.
        layoutEditBottomMenuBinding = LayoutEditBottomMenuBinding.inflate(LayoutInflater.from(context), this, true)
        // Undo and redo start disabled until setUndoRedoEnabled is called. Only the containers are
        // set here, so the inner buttons keep whatever enabled state the layout gives them.
        layoutEditBottomMenuBinding.containerControlUndo.isEnabled = false
        layoutEditBottomMenuBinding.containerControlRedo.isEnabled = false

        layoutEditBottomMenuBinding.containerControlUndo.setOnClickListener(UndoClickListener(this))
        layoutEditBottomMenuBinding.containerControlRedo.setOnClickListener(RedoClickListener(this))
        layoutEditBottomMenuBinding.containerControlCompare.setOnTouchListener(CompareTouchListener(this))

        // The seek bar starts transparent and hidden, which matches the Navigation default of
        // menuType. That way the first switch to a seek-bar type fades it in from alpha 0.
        layoutEditBottomMenuBinding.seekbarControl.alpha = 0F
        layoutEditBottomMenuBinding.seekbarControl.hide()
        // Installs all three seek bar listeners, each created lazily from this view.
        layoutEditBottomMenuBinding.seekbarControl.let {
            it.onAttachListener = seekBarAttachListener
            it.onProgressChangedListener = seekBarChangedListener
            it.onConvertProgressListener = seekBarPrintListener
        }
    }
}
