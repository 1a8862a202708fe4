package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseFragment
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
        if (savedInstanceState == null) {
            (binding!! as FragmentCoordinatorEyeBinding).apply {
                // The materials list starts hidden on a fresh setup.
                materialsList.hide()

                // Reads it[1], so the emitted list needs at least two elements. The host activity
                // must be a MainActivity or the cast throws.
                viewModel.eventBus.materials.observe(
                    viewLifecycleOwner, Observer<List<StickerElement>> {
                        (activity as MainActivity).showMaterialsEvent(it[1].type)
                    }
                )
                viewModel.eventBus.selection.observe(
                    viewLifecycleOwner, Observer<Pair<Int, Int>> {
                        // first picks the list (1 eyebrow, 2 shadow, 3 eyeliner, 4 eyelash) and
                        // second is the position to scroll to. Any other first value is ignored.
                        when (it.first) {
                            1 -> {
                                (activity as MainActivity).binding.lyEyebrow.materialsList.scrollToPosition(
                                    it.second
                                )
                            }

                            2 -> {
                                (activity as MainActivity).binding.lyShadow.materialsList.scrollToPosition(
                                    it.second
                                )
                            }

                            3 -> {
                                (activity as MainActivity).binding.lyEyeliner.materialsList.scrollToPosition(
                                    it.second
                                )
                            }

                            4 -> {
                                (activity as MainActivity).binding.lyEyelash.materialsList.scrollToPosition(
                                    it.second
                                )
                            }
                        }
                    }
                )

            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The event bus is cleared each time the view is torn down, after the base teardown.
        viewModel.eventBus.clear()
    }

}
