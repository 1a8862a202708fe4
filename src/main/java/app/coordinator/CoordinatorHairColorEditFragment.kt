/*
 * Sets up a hair editing panel with four custom sliders and binds them to an activity-scoped
 * ProgressViewModel. Each slider is configured through its configBuilder and then gets its own
 * change listener, while LiveData observers on uiState push state back into the sliders and
 * controls. The edit button and the opacity and brightness rows start disabled and hidden, and
 * setEditControlsEnabled toggles them as enabledLiveData changes. A view-lifecycle coroutine
 * collects more UI state while the view is at least STARTED. onDestroyView resets two animation
 * values so the next panel starts from defaults.
 */
package app.coordinator

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.background.ColorCacheHolder
import app.makeup.state.ControlsViewModel
import app.ui.base.BaseFragment
import app.navigation.FragmentNavigator
import app.ui.edit.EditCallback
import app.ui.edit.FaceBoundsObserver
import app.ui.edit.FragmentActionHandler7
import app.ui.edit.FragmentInvokeCallback
import app.viewmodel3.ProgressViewModel
import app.widget.bubble.DisplayUtils
import com.alnolix.midaza.databinding.FragmentCoordinatorHairColorEditBinding
import kotlinx.coroutines.launch

class CoordinatorHairColorEditFragment : BaseFragment<FragmentCoordinatorHairColorEditBinding>() {

    val viewModel by activityViewModels<ProgressViewModel>()

    /**
     * One converter instance per fragment, registered as the hairline slider's progress conversion
     * listener.
     */
    private val progressConverter = RolloutJsonAdapter()

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorHairColorEditBinding {
        return FragmentCoordinatorHairColorEditBinding.inflate(inflater, null, false)
    }

    override fun getFragmentName(): String = "CoordinatorHairCorEditFragment"

    override fun setupViews(savedInstanceState: Bundle?) {
        // A restored instance removes itself, as the other coordinator panels do; the setup below
        // still runs.
        if (savedInstanceState != null) {
            FragmentNavigator.removeFragment(hostActivity, CoordinatorHairColorEditFragment::class.java)
        }
        // Brightness runs from -100 to 100 and starts at 0, the middle of its range, with
        // whole-number values.
        with(binding.seekbarBrightness.configBuilder) {
            // The second track takes the cached dominant colour, which is the same for all four
            // sliders.
            ColorCacheHolder.getInstance().dominantColor.let {
                secondTrackColor(it)
            }
            // -1 is the colour int for opaque white (0xFFFFFFFF), so the value text and the thumb
            // fill are white.
            valueTextColor = -1; thumbFillColor = -1;
            sectionLabelColor = Color.BLACK
            sectionTextSize = DisplayUtils.dpToPx(12)
            bubbleTextSize(DisplayUtils.dpToPx(20))
            setFloatType(false)
            vibrateEnabled = false
            showSectionText = true
            trackHeight(5)
            thumbRadius(10)
            textSize = 2
            min = -100f
            max = 100f
            progress = 0f
            build()
        }
        // Opacity runs from 0 to 100 and starts at 0.
        with(binding.seekbarOpacity.configBuilder) {
            ColorCacheHolder.getInstance().dominantColor.let {
                secondTrackColor(it)
            }
            valueTextColor = -1; thumbFillColor = -1;
            sectionLabelColor = Color.BLACK
            sectionTextSize = DisplayUtils.dpToPx(12)
            bubbleTextSize(DisplayUtils.dpToPx(20))
            vibrateEnabled = false
            setFloatType(false)
            textSize = 0
            min = 0f
            max = 100f
            progress = 0f
            build()
        }
        // The hairline slider runs from 20 to 100 and starts at 60, the same value that
        // onDestroyView writes into animationLiveData.
        with(binding.hairlineSeekbar.configBuilder) {
            ColorCacheHolder.getInstance().dominantColor.let {
                secondTrackColor(it)
            }
            valueTextColor = -1; vibrateEnabled = false; thumbFillColor = -1;
            sectionLabelColor = Color.BLACK
            textSize = 0
            showSectionText = false
            showThumb = true
            enabled = true
            min = 20f
            max = 100f
            progress = 60f
            thumbColor = 4
            dragging = true
            autoAdjustSection = true
            build()
        }
       // This call comes before any observer fires, so the edit button and the opacity and
       // brightness rows stay disabled and hidden until enabledLiveData emits true.
       setEditControlsEnabled(false)
        // Hair part runs from 0 to 100 and starts at 70.
        with(binding.hairPartSeekbar.configBuilder) {
            ColorCacheHolder.getInstance().dominantColor.let {
                secondTrackColor(it)
            }
            valueTextColor = -1
            thumbFillColor = -1
            sectionLabelColor = Color.BLACK
            sectionTextSize = DisplayUtils.dpToPx(12)
            bubbleTextSize(DisplayUtils.dpToPx(20))
            setFloatType(false)
            vibrateEnabled = false
            textSize = 0
            min = 0f
            max = 100f
            progress = 70f
            build()
        }
        // The erase control: the hair page enters erase mode on this event (HairLevelObserver).
        binding.editBtnContainer.setOnClickListener {
            // Setting the value directly, rather than posting it, needs the main thread, which is
            // where click listeners run.
            viewModel.uiState.visibleEvent.value = true
        }

        binding.seekbarBrightness.onProgressChangedListener =
            HairBrightnessSeekListener(this)
        binding.seekbarOpacity.onProgressChangedListener =
            SeekBarOpacityListener(this)
        binding.hairPartSeekbar.onProgressChangedListener =
            ProgressChangeListener(this)
        binding.hairlineSeekbar.onProgressChangedListener =
            ActionUpSeekListener(this)
        binding.hairlineSeekbar.setOnConvertProgressListener(progressConverter)

        viewModel.uiState.also {
            // Each slider follows its state through the handler written for it.
            it.editableLiveData.observe(viewLifecycleOwner, ActionHandler(this, 0))
            it.animationLiveData.observe(viewLifecycleOwner, EditCallback(this, 1))
            it.animationEvent.observe(viewLifecycleOwner) {}
            it.progressLiveData.observe(viewLifecycleOwner, FaceBoundsObserver(this, 3))
            it.intensityLiveData.observe(viewLifecycleOwner, FragmentActionHandler7(this, 3)::invoke)
            it.enabledLiveData.observe(viewLifecycleOwner) {
                setEditControlsEnabled(it)
            }
            it.visibleLiveData.observe(viewLifecycleOwner) {}
            it.selectedLiveData.observe(viewLifecycleOwner, FragmentInvokeCallback(this, 1))
            // The colour tab's edit mode (ProgressViewModel.setCompleted) shows the colour rows.
            it.fromUserLiveData.observe(viewLifecycleOwner, HairColorVisibilityHandler(this))
        }
        // repeatOnLifecycle here is bound to the view lifecycle, so collection stops below STARTED and
        // restarts on each return to STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                subscribeUiCoroutine(this@CoordinatorHairColorEditFragment)
            }
        }
    }

    /**
     * Enabling turns the edit container back on and shows both rows. Disabling uses GONE, so the
     * rows also give up their layout space.
     */
    fun setEditControlsEnabled(it: Boolean) {
        if (it) {
            binding.editBtnContainer.isEnabled = true
            binding.editBtn.applyEnabledState(true)
            binding.layoutOpacity.visibility = View.VISIBLE
            binding.layoutBrightness.visibility = View.VISIBLE
        } else {
            binding.editBtnContainer.isEnabled = false
            binding.editBtn.applyEnabledState(false)
            binding.layoutOpacity.visibility = View.GONE
            binding.layoutBrightness.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.uiState.also {
            // Puts the hairline value back to its starting 60 and the animation event back to 0,
            // both flagged false, so a later view observing this shared view model begins from
            // these defaults.
            it.animationLiveData.value = ControlsViewModel.ValueState(60f, false)
            it.animationEvent.value = ControlsViewModel.ValueState(0f, false)
        }
    }

}
