/*
 * Binds the coordinator eye layout, hides its materials list and hands the edit events of an
 * activity-scoped view model to action handlers. The observers are tied to the view lifecycle, and
 * the shared events are reset when the view is destroyed.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseFragment
import app.ui.edit.ActionDispatcher7
import app.ui.edit.EyeFragmentActions
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.ImageEditEventsViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding

class EyeFragment2 : BaseFragment<FragmentCoordinatorEyeBinding>() {

    /**
     * Valid only between view creation and onDestroyView, and throws if read outside that window.
     */
    private val binding6 get() = binding!!

    var glowAnimator: ObjectAnimator? = null
    var pulseAnimator: ObjectAnimator? = null

    /**
     * Scoped to the activity, so its events outlive this fragment and are shared with the
     * activity's other fragments.
     */
    private val viewModel: ImageEditEventsViewModel by activityViewModels()

    override fun setupViews(savedInstanceState: Bundle?) {
        // The materials list and the event observers are set up on every creation, fresh or
        // restored.
        run {

            val materials = binding6.materialsList
            ViewVisibilityUtils.hide(materials)
            // Each handler receives this fragment and a fixed code, and is detached automatically
            // when the view lifecycle ends.
            viewModel.events.editButtonState.observe(viewLifecycleOwner, EyeFragmentActions(this, 1)::invoke)
            viewModel.events.editAction.observe(viewLifecycleOwner, ActionDispatcher7(this, 3)::invoke)
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentCoordinatorEyeBinding {
        return FragmentCoordinatorEyeBinding.inflate(layoutInflater, null, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives this view, so its event state is reset here instead of being
        // left in place for the next observer.
        viewModel.events.reset()
    }
}
