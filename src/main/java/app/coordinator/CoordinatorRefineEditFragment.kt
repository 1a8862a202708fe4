/*
 * Sets up the refine slider screen. The BubbleSeekBar is styled with the cached dominant colour
 * and a 0–100 range. User drags are pushed into the activity-scoped `SliderViewModel`, and that
 * view model's progress and state LiveData are observed back through callbacks.
 */
package app.coordinator

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.createViewModelLazy
import androidx.viewbinding.ViewBinding
import app.background.ColorCacheHolder
import app.navigation.FragmentNavigator
import app.ui.base.BaseFragment
import app.ui.edit.FragmentStateCallback2
import app.ui.edit.FragmentUpdateCallback
import app.viewmodel3.SliderViewModel
import app.widget.bubble.DisplayUtils
import com.alnolix.midaza.databinding.FragmentCoordinatorRefineEditBinding

class CoordinatorRefineEditFragment : BaseFragment<FragmentCoordinatorRefineEditBinding>() {

    /**
     * Scoped to the activity's store, so every fragment in the same activity gets the same
     * `SliderViewModel` instance.
     */
    val viewModel: SliderViewModel by createViewModelLazy(
        SliderViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorRefineEditBinding {
        return FragmentCoordinatorRefineEditBinding.inflate(inflater, null, false)
    }

    override fun getFragmentName(): String = "CoordinatorRefineEditFragment"

    override fun setupViews(savedInstanceState: Bundle?) {
        // After a state restore, the navigator removes this fragment class from the host activity
        // instead of keeping the recreated copy.
        if (savedInstanceState != null) {
            FragmentNavigator.removeFragment(hostActivity, CoordinatorRefineEditFragment::class.java)
        }
        val bubbleSeekBar = binding!!.refineSeekbar

        // Build config
        bubbleSeekBar.configBuilder.apply {
            secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
            // -1 is the ARGB int for opaque white, which is also used for the thumb fill.
            valueTextColor = -1
            thumbFillColor = -1
            sectionTextColor = Color.BLACK
            sectionTextSize = DisplayUtils.dpToPx(12)
            thumbTextSize = DisplayUtils.dpToPx(20)
            showSectionText = false
            showSectionMark = false
            // Zero sections together with hidden marks and section text give a continuous bar
            // without tick labels.
            sectionCount = 0
            min = 0f
            max = 100f
            // The initial value of 70 lies inside the min and max set above.
            progress = 70f // 0 - 100
        }.build()

        // Setup listener
        bubbleSeekBar.setOnProgressChangedListener(SeekBarProgressListener2(this))

        // Start observing
        viewModel.sliderState.progressData.observe(viewLifecycleOwner, FragmentStateCallback2(this, 2))
        viewModel.sliderState.stateData.observe(viewLifecycleOwner, FragmentUpdateCallback(this, 2))
    }
}
