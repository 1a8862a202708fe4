package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseFragment
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.ImageSaveEventsViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding

class CoordinatorEyeFragment3 : BaseFragment<FragmentCoordinatorEyeBinding>() {

    private val viewModel: ImageSaveEventsViewModel by activityViewModels()
    var scaleAnimator: ObjectAnimator? = null
    var alphaAnimator: ObjectAnimator? = null

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorEyeBinding =
        FragmentCoordinatorEyeBinding.inflate(inflater, null, false)


    override fun setupViews(savedInstanceState: Bundle?) {
        // The list is hidden and the observers are added on every creation, fresh or restored.

        ViewVisibilityUtils.hide(binding.materialsList)

        // The list stays hidden until the first editButtonState event, then this observer removes
        // itself so later events are ignored.
        viewModel.events.editButtonState.observe(viewLifecycleOwner, {
            ViewVisibilityUtils.show(binding.materialsList)
            viewModel.events.editButtonState.removeObservers(viewLifecycleOwner)
        })

        viewModel.events.editAction.observe(viewLifecycleOwner, {
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is activity-scoped, so its events are cleared each time this view goes
        // away.
        viewModel.events.reset()
    }

}
