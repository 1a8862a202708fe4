package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import app.ui.edit.MultiActionCallback4
import app.ui.edit.MultiActionCallback6
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import app.ui.base.BaseFragment
import app.ui.view.hide
import app.viewmodel3.PresetsSortEventsViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding

class CoordinatorEyeFragment2 : BaseFragment<FragmentCoordinatorEyeBinding>() {
    private val viewModel by activityViewModels<PresetsSortEventsViewModel>()
    var fadeAnimator: ObjectAnimator? = null
    var pulseAnimator: ObjectAnimator? = null

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorEyeBinding {
        return FragmentCoordinatorEyeBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // The list is hidden and both observers are attached on every creation, fresh or restored.
        with(binding.materialsList) {
            hide()
        }
        // The list follows the edit button state; editAction fades the container in or out.
        viewModel.events.editButtonState.observe(viewLifecycleOwner) { MultiActionCallback4(2, this).invoke(it) }
        viewModel.events.editAction.observe(viewLifecycleOwner) { MultiActionCallback6(this, 3).invoke(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Shared events are reset whenever this view goes away so the next view starts fresh.
        viewModel.events.reset()
    }

}
