package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import app.ui.base.BaseFragment
import app.ui.view.hide
import app.viewmodel3.PresetsSortEventsViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding

class CoordinatorEyeFragment2 : BaseFragment<FragmentCoordinatorEyeBinding>() {
    private val viewModel by activityViewModels<PresetsSortEventsViewModel>()
    private var shakeAnimator: ObjectAnimator? = null
    var pulseAnimator: ObjectAnimator? = null

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorEyeBinding? {
        return FragmentCoordinatorEyeBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // On restore, setup stops here: the list is not hidden and neither observer is attached.
        if (savedInstanceState != null) return
        with(binding.materialsList) {
            hide()
        }
        viewModel.events.levelLiveData.observe(viewLifecycleOwner) {
            // The eye button is selected only for a level strictly above 0; 0 or negative clears
            // it.
            with(binding.eyeBtn) {
                isSelected = it > 0f
            }
        }
        viewModel.events.toggleLiveData.observe(viewLifecycleOwner) {
            if (it) {
                with(binding.eraserBtn) {
                    isSelected = true
                }
            }else{
                with(binding.eraserBtn) {
                    isSelected = false
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Shared events are reset whenever this view goes away so the next view starts fresh.
        viewModel.events.reset()
    }

}
