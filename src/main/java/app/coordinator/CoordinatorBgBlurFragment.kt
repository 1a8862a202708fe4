/*
 * Hosts the background blur editing panel. It configures three seek bars and wires each to its own
 * listener, which writes into the shared ResultViewModel's resultHolder. It also observes that
 * holder to move the bars and swap the background type icon. Clicks only set LiveData values, and
 * the observers registered in setupViews do the visible work, so the edit button and the type
 * toggle act through the same path as changes made elsewhere. A one-time hint bubble is shown
 * until it is dismissed, and the dismissal is kept in shared preferences.
 */
package app.coordinator

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.background.ColorCacheHolder
import app.billing2.SharedPrefsWriter
import app.edit.viewmodel.BgBlurViewModel
import app.navigation.FragmentNavigator
import app.net.throttleClicks
import app.ui.base.BaseFragment
import app.util2.PrefsHelper
import app.viewmodel3.ResultViewModel
import app.widget.bubble.DisplayUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCoordinatorBgBlurEditBinding
import midaza.bodyeditor.faceapp.R

class CoordinatorBgBlurFragment : BaseFragment<FragmentCoordinatorBgBlurEditBinding>() {

    // Lazily initialize the bgBlurViewModel property
    val bgBlurViewModel by activityViewModels<ResultViewModel>()

    // Currently selected background type
    var bgType = 0

    /**
     * Holds the fade-in animation started for the hint bubble in setupViews.
     */
    var animatorSet: AnimatorSet? = null

    // Lazily initialize the editViewModel property
    @Suppress("UNCHECKED_CAST")
    val editViewModel by viewModels<BgBlurViewModel>(ownerProducer = LazyProvider(this, 0) as () -> androidx.lifecycle.ViewModelStoreOwner)

    /**
     * Given to the direction seek bar as its convert-progress listener.
     */
    val progressConverter = RolloutJsonAdapter()

    override fun getFragmentName(): String {
        return "CoordinatorBgBlurFragment"
    }

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorBgBlurEditBinding {
        // Inflate the layout using ViewBinding
        return FragmentCoordinatorBgBlurEditBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // After process death the fragment is removed instead of restored
        if (savedInstanceState != null) {
            FragmentNavigator.finishFragment(hostActivity, CoordinatorBgBlurFragment::class.java)
            return
        }

        // Configure the seek bars
        binding!!.apply {
            // One dominant colour from ColorCacheHolder tints the second track of all three bars.
            val colorHolder = ColorCacheHolder.getInstance().dominantColor

            seekbarMotionStrength.configBuilder
                .secondTrackColor(colorHolder)
                .bubbleTextColor(Color.WHITE)
                .thumbColor(Color.WHITE)
                .sectionTextColor(Color.BLACK)
                .sectionTextSize(DisplayUtils.dpToPx(12))
                .bubbleTextSize(DisplayUtils.dpToPx(20))
                .vibrateEnabled(false)
                .setFloatType(false)
                .sectionCount(0)
                .min(0f)
                .max(100f)
                .progress(50f)
                .build()

            // Direction runs from -90 to 90 and starts at 30, with two sections and their text
            // shown. The two strength bars run from 0 to 100, start at 50 and have no sections.
            seekbarMotionDirection.configBuilder
                .secondTrackColor(colorHolder)
                .bubbleTextColor(Color.WHITE)
                .thumbColor(Color.WHITE)
                .sectionTextColor(Color.BLACK)
                .sectionTextSize(DisplayUtils.dpToPx(12))
                .bubbleTextSize(DisplayUtils.dpToPx(20))
                .setFloatType(false)
                .vibrateEnabled(false)
                .showSectionText(true)
                .trackHeight(5)
                .thumbRadius(10)
                .sectionCount(2)
                .min(-90f)
                .max(90f)
                .progress(30f)
                .build()

            seekbarStrength.configBuilder
                .secondTrackColor(colorHolder)
                .bubbleTextColor(Color.WHITE)
                .thumbColor(Color.WHITE)
                .sectionTextColor(Color.BLACK)
                .sectionTextSize(DisplayUtils.dpToPx(12))
                .bubbleTextSize(DisplayUtils.dpToPx(20))
                .vibrateEnabled(false)
                .setFloatType(false)
                .sectionCount(0)
                .min(0f)
                .max(100f)
                .progress(50f)
                .build()

            // The preference defaults to true, so the hint shows on first use and stays hidden
            // once hideBubbleLayout has stored false.
            if (PrefsHelper.readPrefBoolean(
                    AppApplication.appContext!!,
                    "AppData",
                    "getInstance(...)",
                    "showBgBlurBubbleLayout",
                    true
                )
            ) {
                bubbleLayout.visibility = View.VISIBLE
            } else {
                bubbleLayout.visibility = View.GONE
            }
            // Fade in the hint bubble once it has been laid out
            bubbleLayout.post {
                // The post runs after layout and may run after the view is gone, so a null binding
                // ends it quietly. The fade runs even when the bubble was set to GONE above.
                val bubble = binding?.bubbleLayout ?: return@post
                animatorSet = AnimatorSet().apply {
                    play(ObjectAnimator.ofFloat(bubble, View.ALPHA, 0f, 1f))
                    start()
                }
            }

            // Configure editBtn with clickable state
            editBtn.applyEnabledState(true)

            // Set initial icon for background type
            BgBlurViewModel.getCurrentLayer()?.let { updateBgTypeIcon(it.flag) }

            // Set click listeners
            throttleClicks(300L, editBtnContainer).subscribe {
                // The editRequest observer below reacts to this by hiding the hint.
                bgBlurViewModel.resultHolder.editRequest.value = true
            }
            // Any flag other than 1 toggles to 1. bgType itself changes only when the bgTypeFlag
            // observer calls updateBgTypeIcon.
            throttleClicks(300L, bgTypeBtnContainer).subscribe {
                // Toggle background type
                bgBlurViewModel.resultHolder.bgTypeFlag.value = if (bgType == 1) 0 else 1
            }
            throttleClicks(300L, bubbleLayout).subscribe {
                hideBubbleLayout()
            }

            // Set click listeners for SeekBars with BubbleSeekBar.OnProgressChangedListener
            seekbarMotionStrength.setOnProgressChangedListener(AdjustProgressListener(this@CoordinatorBgBlurFragment))
            // Direction changes reach resultHolder.motionDirection only for user drags, while the
            // observer below moves the bar for values set elsewhere.
            seekbarMotionDirection.setOnProgressChangedListener(SeekBarProgressListener(this@CoordinatorBgBlurFragment))
            seekbarMotionDirection.setOnConvertProgressListener(progressConverter)
            seekbarStrength.setOnProgressChangedListener(SeekBarListener2(this@CoordinatorBgBlurFragment))
        }
        // Observe state from ViewModel
        bgBlurViewModel.resultHolder.apply {
            // The strength and direction observers push values from resultHolder back onto the
            // bars, keeping them in step with the shared view model.
            motionStrength.observe(viewLifecycleOwner) {
                binding?.seekbarMotionStrength?.setProgress(it)
            }
            motionDirection.observe(viewLifecycleOwner) {
                binding?.seekbarMotionDirection?.setProgress(it)
            }
            bgTypeFlag.observe(viewLifecycleOwner) {
                updateBgTypeIcon(it)
            }
            // Any emitted value, including false, hides the hint.
            editRequest.observe(viewLifecycleOwner) {
                hideBubbleLayout()
            }
        }
    }

    /**
     * Stores false before touching the view, so the hint is suppressed for later visits whether or
     * not it is visible now.
     */
    fun hideBubbleLayout() {
        SharedPrefsWriter.savePreferenceBoolean(
            AppApplication.appContext!!,
            "AppData",
            "getInstance(...)",
            "showBgBlurBubbleLayout",
            false
        )
        binding!!.apply {
            if (bubbleLayout.visibility == View.VISIBLE) {
                bubbleLayout.visibility = View.GONE
            }
        }
    }

    // Update the background type icon
    fun updateBgTypeIcon(bg: Int) {
        // bgType remembers the last flag so the toggle click can flip it. A flag of 1 selects the
        // foreground icon, and any other value selects the background icon.
        bgType = bg
        binding!!.apply {
            bgTypeIcon.setImageResource(
                if (bg == 1) R.drawable.icon_forground_indicate
                else R.drawable.icon_background_indicate
            )
        }
    }

}
