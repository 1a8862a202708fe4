/*
 * Hosts the eye editing panel. It inflates its binding and hides the materials list. It then
 * routes the shared view model's edit-button state and edit actions to handler objects built with
 * this fragment and the code 2. When the view is destroyed, the shared data holder is reset.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import app.ui.base.BaseFragment
import app.ui.edit.GuideAnimationCallback
import app.ui.edit.UnlockAndAnimationHandler
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.DataHolderViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding

class EyeFragment : BaseFragment<FragmentCoordinatorEyeBinding>() {

    /**
     * Scoped to the activity, so sibling fragments share the same data holder.
     */
    private val viewModel by activityViewModels<DataHolderViewModel>()

    var showAnimator: ObjectAnimator? = null
    var hideAnimator: ObjectAnimator? = null

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorEyeBinding {
        // Inflated with no parent and not attached here.
        return FragmentCoordinatorEyeBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // The initial hide and the observers are set up on every creation, fresh or restored.
        run {
            ViewVisibilityUtils.hide(binding.materialsList)
            // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
            viewModel.dataHolder.editButtonState.observe(
                viewLifecycleOwner,
                GuideAnimationCallback(this, 2)::invoke
            )
            viewModel.dataHolder.editAction.observe(
                viewLifecycleOwner,
                UnlockAndAnimationHandler(this, 2)::invoke
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.dataHolder.reset()
    }
}
