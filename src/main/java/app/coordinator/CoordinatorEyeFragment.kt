/*
 * Hides the materials list at setup, then lets ToolViewModel's eventBus drive it. Edit-button
 * state goes to StickerAdjustCallback and edit actions go to ActionFunction. Both are observed on
 * viewLifecycleOwner, so they detach with the view. onDestroyView resets the shared event bus, so
 * values posted while this view existed do not replay to the next observer.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseFragment
import app.ui.edit.StickerAdjustCallback
import app.collections.ActionFunction
import app.ui.view.hide
import app.viewmodel3.ToolViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding

class CoordinatorEyeFragment : BaseFragment<FragmentCoordinatorEyeBinding>() {


    val viewModel: ToolViewModel by activityViewModels()

    var showAnimator: ObjectAnimator? = null

    var hideAnimator: ObjectAnimator? = null

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorEyeBinding {
        return FragmentCoordinatorEyeBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        run {
            binding!!.apply {
                // The list starts hidden regardless of any value the bus already holds; a replayed
                // state may then change it.
                materialsList.hide()

                // The list follows the edit button state; editAction fades the container in or out.
                viewModel.eventBus.editButtonState.observe(viewLifecycleOwner) { StickerAdjustCallback(this@CoordinatorEyeFragment, 1).invoke(it) }
                // A new ActionFunction is created for each emission.
                viewModel.eventBus.editAction.observe(viewLifecycleOwner) { ActionFunction(this@CoordinatorEyeFragment, 4).invoke(it) }
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The reset runs after super.onDestroyView.
        viewModel.eventBus.reset()
    }

}
