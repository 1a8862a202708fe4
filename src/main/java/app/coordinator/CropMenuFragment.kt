/*
 * Shows a horizontal list of crop ratios and connects it to the activity-scoped TaskViewModel.
 * Three observers send the loaded list, the selected index and a fade state to callback objects,
 * each built with this fragment. A coroutine then starts loading the ratio list.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.edit.viewmodel.LoadCropRatioListTask
import app.edit.viewmodel.TaskViewModel
import app.editor.adapter.CropRatioAdapter
import app.ui.base.BaseFragment
import app.ui.edit.FragmentAlphaCallback
import app.ui.edit.FragmentCallback
import app.ui.edit.SkinDetailCallback
import com.alnolix.midaza.databinding.FragmentMenuCropBinding
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class CropMenuFragment : BaseFragment<FragmentMenuCropBinding>() {
    /**
     * Scoped to the activity, so the list, selection and fade state outlive this fragment's view
     * and can be shared with other fragments of the same activity.
     */
    private val viewModel: TaskViewModel by activityViewModels()
    /**
     * Replaced with a new adapter on each setupViews call, so it is null before the first one.
     */
    var cropRatioAdapter: CropRatioAdapter? = null
    override fun createBinding(inflater: LayoutInflater): FragmentMenuCropBinding {
        return FragmentMenuCropBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Wiring happens every time the view is created, including after a state restore.
        run {
            cropRatioAdapter = CropRatioAdapter()
            val rvCtr = binding!!.cropRatioList
            // Spacing between items is the dp_10 dimension in pixels, cut to a whole number by
            // toInt.
            val itemSpace = rvCtr.resources.getDimension(R.dimen.dp_10).toInt()
            rvCtr.layoutManager = CenterLayoutManager(rvCtr.context, RecyclerView.HORIZONTAL, false)
            rvCtr.adapter = cropRatioAdapter
            rvCtr.addItemDecoration(CenteredSpacingDecoration(rvCtr, itemSpace,this))
            cropRatioAdapter?.setOnItemClickListener(CropRatioClickListener(this))

            // The ratio list fills the adapter once loaded (FragmentCallback kind 2).
            viewModel.resultState.observe(viewLifecycleOwner){ FragmentCallback(this, 2).invoke(it) }

            // The selected ratio index (SkinDetailCallback's crop ratio branch).
            viewModel.progress.observe(viewLifecycleOwner){ SkinDetailCallback(1, this).invoke(it) }

            // Fades the menu in or out (FragmentAlphaCallback kind 1).
            viewModel.loadingState.observe(viewLifecycleOwner){ FragmentAlphaCallback(this, 1).invoke(it) }

            // The load runs in viewModelScope, not the view's lifecycle scope, so it keeps running
            // if this view is destroyed, and it starts again on every setupViews call.
            viewModel.viewModelScope.launch {
                LoadCropRatioListTask(viewModel).run()
            }

        }
    }

    var animator: ObjectAnimator?=null
}
