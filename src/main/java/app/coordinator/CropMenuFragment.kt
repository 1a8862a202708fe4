package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.edit.viewmodel.TaskViewModel
import app.editor.adapter.CropRatioAdapter
import app.ui.base.BaseFragment
import com.alnolix.midaza.databinding.FragmentMenuCropBinding
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

/**
 * Crop ratio menu. A successful result hands the crop data to the shared view model and then
 * closes this menu.
 */
class CropMenuFragment : BaseFragment<FragmentMenuCropBinding>() {
    private val viewModel: TaskViewModel by activityViewModels()
    var cropRatioAdapter: CropRatioAdapter? = null
    override fun createBinding(inflater: LayoutInflater): FragmentMenuCropBinding {
        return FragmentMenuCropBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Wiring happens only on first creation. After a state restore, nothing here runs again.
        if(savedInstanceState == null){
            cropRatioAdapter = CropRatioAdapter()
            val rvCtr = (binding!! as FragmentMenuCropBinding).cropRatioList
            val itemSpace = rvCtr.resources.getDimension(R.dimen.dp_10).toInt()
            rvCtr.layoutManager = CenterLayoutManager(rvCtr.context, RecyclerView.HORIZONTAL, false)
            rvCtr.adapter = cropRatioAdapter
            rvCtr.addItemDecoration(CenteredSpacingDecoration(rvCtr, itemSpace,this))
            cropRatioAdapter?.setOnItemClickListener(CropRatioClickListener(this))

            viewModel.resultState.observe(viewLifecycleOwner){ resultState ->
                when(resultState) {
                    is AppRes.Failed -> {
                        // A failed result still calls cropSuccess, but it shares no data and
                        // leaves the menu open.
                        viewModel.cropSuccess()
                    }
                    AppRes.Init -> {}
                    is AppRes.Progressing -> {}
                    is AppRes.Success -> {
                        // Order matters: share the data with the current ratio (null if no
                        // adapter), pop this menu, then reset the view model state.
                        viewModel.acceptSharedData(SharedData.CropData(resultState.data, cropRatioAdapter?.curRatio))
                        requireActivity().supportFragmentManager.popBackStack()
                        viewModel.cropSuccess()
                        viewModel.clearProcessState()
                    }
                }
            }

            viewModel.progress.observe(viewLifecycleOwner){
                (binding!! as FragmentMenuCropBinding).progressBar.progress = it
            }

            viewModel.loadingState.observe(viewLifecycleOwner){
                (binding!! as FragmentMenuCropBinding).progressBar.alpha = if(it) 1f else 0f
            }

            // This runs in the view model's scope, so it is not cancelled when this fragment's
            // view is destroyed.
            viewModel.viewModelScope.launch {
                LoadCropRatioListTask(viewModel).invoke()
            }

        }
    }

    var animator: ObjectAnimator?=null
}
