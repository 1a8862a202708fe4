/*
 * Screen that confirms or discards a sticker, driven entirely by the LiveData in an
 * activity-scoped StateViewModel. showProgress enables the delete and apply buttons only at -1.
 * progress decides between two tip bubbles: the adjust bubble appears at 1 if the per-sticker
 * preference allows it, and the apply bubble at even values. Dismissing a tip stores a false
 * preference and resets progress to -1, which runs the progress observer again and hides the
 * adjust bubble. A save result other than 0 or 1 turns the adjust tip back on.
 */
package app.coordinator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.billing2.SharedPrefsWriter
import app.edit.viewmodel.StateViewModel
import app.edit2.FaceEngine
import app.navigation.FragmentNavigator
import app.ui.base.BaseFragment
import app.ui.view.DimensionUtils
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCoordinatorStickerApplyBinding
import midaza.bodyeditor.faceapp.R

class StickerApplyFragment : BaseFragment<FragmentCoordinatorStickerApplyBinding>() {

    /**
     * Stays -1 until progress reaches 1, and keys the adjust-tip preference, so index 2 gives
     * "showStickerAdjustTip2" and the default gives "showStickerAdjustTip-1".
     */
    private var stickerIndex: Int = -1

    val viewModel: StateViewModel by activityViewModels()

    private val applyBinding get() = binding!!

    override fun setupViews(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // On a restored instance, navigation is popped back to this fragment.
            FragmentNavigator.popTo(getHostActivity(), StickerApplyFragment::class.java)
        }

        val params2 = applyBinding.deleteIcon.layoutParams as ConstraintLayout.LayoutParams;
        // The margin is 180 dp in pixels plus the engine's top inset. If 180 dp converts to 540 px
        // and the inset is 72 px, the margin is 612 px.
        params2.topMargin = (DimensionUtils.dpToPixels(180f) + FaceEngine.instance.topInset.toInt()).toInt()
        applyBinding.deleteIcon.layoutParams = params2;

        // The buttons stay disabled until showProgress reports -1.
        setButtonsEnabled(false)

        val view2 = LayoutInflater.from(context).inflate(R.layout.bubble_sticker_apply,
                null);
        applyBinding.applyBubbleLayout.addView(
                view2);


        applyBinding.deleteIcon.setOnClickListener {
            // Setting -1 runs the showProgress observer below, which enables the buttons, clears
            // the adjust tip and may show the apply bubble.
            viewModel.showProgress.value = -1
        }
        applyBinding.applyBtn.setOnClickListener {
            viewModel.saveSticker(false)
        }

        applyBinding.applyBubbleLayout.setOnClickListener {
            applyBinding.applyBubbleLayout.visibility = View.GONE
        }

        applyBinding.adjustBubbleLayout.setOnClickListener {
            // Stores the tip as seen for this sticker and resets progress; the clear runs before
            // the hide.
            clearAdjustTip()
            applyBinding.adjustBubbleLayout.visibility = View.GONE
        }

        viewModel.showProgress.observe(viewLifecycleOwner, Observer {
            // Any value other than -1 disables both buttons and hides the apply bubble.
            setButtonsEnabled(it == -1)
            if (it == -1) {
                // This sets progress to -1. In Kotlin -1 % 2 is -1, and -1 is not 1, so the
                // progress observer only hides the adjust bubble.
                clearAdjustTip()
                showApplyBubble(true)
            } else {
                applyBinding.applyBubbleLayout.visibility = View.GONE
            }
        })
        viewModel.progress.observe(viewLifecycleOwner, Observer {
            // Even values such as 0 or 2 try the apply tip, which is skipped while the adjust
            // bubble is visible.
            if (it % 2 == 0) {
                showApplyBubbleTip()
            }
            if (it == 1) {
                stickerIndex = viewModel.stickerIndex.value ?: -1
                // The adjust tip shows unless this sticker's preference was stored as false; a
                // missing key counts as true.
                if (PrefsHelper.readPrefBoolean(AppApplication.context, "AppData", "getInstance(...)",
                                "showStickerAdjustTip" + stickerIndex, true)
                ) {
                    // Positions the arrow once layout has measured the views, then removes the
                    // listener so this runs for a single frame; returning true lets the draw
                    // continue.
                    applyBinding.adjustBubbleLayout.viewTreeObserver.addOnPreDrawListener(
                            object :
                                    ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    val w = applyBinding.applyBtn.measuredWidth
                                    val lookWidth = DimensionUtils.dpToPixels(
                                            12f)
                                    val location = IntArray(2)
                                    val location2 = IntArray(2)

                                    applyBinding.applyBtn.getLocationOnScreen(location)
                                    applyBinding.adjustBubbleLayout.getLocationOnScreen(location2)
                                    // The arrow offset is the button's x relative to the bubble,
                                    // plus half the button width, minus half the 12 dp arrow. With
                                    // the button at 800, the bubble at 100, a 120 px button and a
                                    // 36 px arrow, the offset is 700 + 60 - 18 = 742.
                                    applyBinding.adjustBubbleLayout.setLookPosition(
                                            ((location[0] - location2[0])
                                                    + w / 2f - lookWidth / 2f).toInt())
                                    applyBinding.adjustBubbleLayout.invalidate()

                                    applyBinding.adjustBubbleLayout.viewTreeObserver.removeOnPreDrawListener(
                                            this)
                                    return true
                                }

                            })
                    // Only one bubble is visible at a time, so the apply bubble is hidden.
                    applyBinding.adjustBubbleLayout.visibility = View.VISIBLE
                    applyBinding.applyBubbleLayout.visibility = View.GONE
                } else {
                    applyBinding.adjustBubbleLayout.visibility = View.GONE
                }
            } else {
                applyBinding.adjustBubbleLayout.visibility = View.GONE
            }

        })
        viewModel.isSaved.observe(viewLifecycleOwner, Observer {
            // The key uses the view model's current index, so a null index writes
            // "showStickerAdjustTipnull".
            if (it != 0 && it != 1) {
                SharedPrefsWriter.savePreferenceBoolean(AppApplication.context, "AppData", "getInstance(...)",
                        "showStickerAdjustTip" + viewModel.stickerIndex.value, true)
            }
        })
    }

    override fun getFragmentName(): String {
        return "CropStickerApplyFragment"
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentCoordinatorStickerApplyBinding {
        return FragmentCoordinatorStickerApplyBinding.inflate(layoutInflater, null, false)
    }

    fun clearAdjustTip() {
        // Uses the index captured at progress 1, which may differ from the view model's current
        // index.
        SharedPrefsWriter.savePreferenceBoolean(
                AppApplication.context,
                "AppData",
                "getInstance(...)",
                "showStickerAdjustTip" + stickerIndex, false)
        viewModel.progress.value = -1
    }

    /**
     * Calling showApplyBubble(false) always ends in its hide branch. Storing false then keeps
     * later showApplyBubble(true) calls hiding the bubble too.
     */
    fun showApplyBubbleTip() {
        if (applyBinding.adjustBubbleLayout.visibility == View.VISIBLE) {
            return
        }
        showApplyBubble(false)
        SharedPrefsWriter.savePreferenceBoolean(AppApplication.context, "AppData", "getInstance(...)",
                "showStickerApplyBubble", false)
    }

    /**
     * Disabled buttons also drop to 0.2 alpha to look inactive.
     */
    fun setButtonsEnabled(enable: Boolean) {
        applyBinding.deleteIcon.isEnabled = enable
        applyBinding.applyBtn.isEnabled = enable
        applyBinding.deleteIcon.isClickable = enable
        applyBinding.applyBtn.isClickable = enable

        if (enable) {
            applyBinding.deleteIcon.alpha = 1.0f
            applyBinding.applyBtn.alpha = 1.0f

        } else {
            applyBinding.deleteIcon.alpha = 0.2f
            applyBinding.applyBtn.alpha = 0.2f
        }
    }

    fun showApplyBubble(scroll: Boolean) {
        // Does nothing if the fragment is detached or the apply button is disabled, so the bubble
        // keeps its current visibility.
        if (isAdded) {
            if (applyBinding.applyBtn.isEnabled) {
                // The bubble shows only when scrolling is requested and the apply-bubble
                // preference is unset or true; every other case hides it.
                if (scroll && PrefsHelper.readPrefBoolean(AppApplication.context, "AppData", "getInstance(...)",
                                "showStickerApplyBubble", true)
                ) {
                    // Points the bubble's arrow at the horizontal centre of the apply button
                    applyBinding.applyBubbleLayout.viewTreeObserver.addOnPreDrawListener(
                            object :
                                    ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    val w = applyBinding.applyBtn.measuredWidth
                                    val lookWidth = DimensionUtils.dpToPixels(
                                            12f)
                                    val location = IntArray(2)
                                    val location2 = IntArray(2)

                                    applyBinding.applyBtn.getLocationOnScreen(location)
                                    applyBinding.applyBubbleLayout.getLocationOnScreen(location2)
                                    applyBinding.applyBubbleLayout.setLookPosition(
                                            ((location[0] - location2[0])
                                                    + w / 2f - lookWidth / 2f).toInt())
                                    applyBinding.applyBubbleLayout.invalidate()

                                    applyBinding.applyBubbleLayout.viewTreeObserver.removeOnPreDrawListener(
                                            this)
                                    return true
                                }
                            })
                    applyBinding.applyBubbleLayout.visibility = View.VISIBLE
                } else {
                    applyBinding.applyBubbleLayout.visibility = View.GONE
                }
            }
        }
    }
}
