package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.adjust.AdjustType
import app.background.ColorCacheHolder
import app.edit.viewmodel.MakeupMarkViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.editor.adapter.MakeupMarkPagerAdapter
import app.editor2.EditorManager
import app.makeup.state.MakeupCoordinatorPage
import app.viewmodel3.CoordinatorViewModel3
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentMakeupTabLayoutBinding
import com.google.android.material.tabs.TabLayoutMediator
import logging.Logger2
import midaza.bodyeditor.faceapp.R
import java.util.Arrays

/**
 * Makeup tab 4008: freckle, mole and dimple pages (MakeupMarkPagerAdapter) under one tab strip,
 * built like MakeupEyeFragment.
 */
class MakeupMarkFragment : BaseEditFragment<FragmentMakeupTabLayoutBinding>() {

    /** The makeup page's view model, owned by the parent MakeupFragment. */
    val markViewModel: MakeupViewModel2 by viewModels(ownerProducer = { requireParentFragment() })

    private val makeupMarkViewModel: MakeupMarkViewModel by viewModels()

    /** Toolbar state shared by the makeup pages (read as .value by the busy handler). */
    val toolbarViewModel = activityViewModels<CoordinatorViewModel3>()

    /** The makeup page's view model (the parent's), as a Lazy. */
    val parentViewModel = viewModels<MakeupViewModel2>(ownerProducer = { requireParentFragment() })

    var pagerAdapter: MakeupMarkPagerAdapter? = null

    /** The mark type of the selected page; EyeTypePageListener sets it. */
    var markType = AdjustType.FRECKLE

    /** Set from the save state; while true the busy state is not forwarded to the toolbar. */
    var tabsReady = false

    fun getMakeupViewModel(): MakeupMarkViewModel = makeupMarkViewModel

    /** Shown and prepared: the page's handlers act only then. */
    fun isInteractive(): Boolean = isReady() && isViewPrepared

    /** Posts the panel sizes and whether the editor's transform differs from computeBounds(). */
    fun updateMarkLayout() {
        val matrix = EditorManager.getInstance(AppApplication.mContext).containerItem.getTransform()
        markViewModel.postFaceResult(
            resources.getDimension(R.dimen.dp_143).toInt(),
            resources.getDimension(R.dimen.dp_173).toInt(),
            !Arrays.equals(matrix, computeBounds()), computeBounds()
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        isViewPrepared = true
        Logger2.log("MakeupMarkFragment", "afterCreate: savedInstanceState == null ? ${savedInstanceState == null}")
        updateMarkLayout()

        if (pagerAdapter == null) {
            pagerAdapter = MakeupMarkPagerAdapter(this)
        }
        // A route such as "makeup/mark/mole" picks the starting page; otherwise the first one.
        val focusedPos = (parentFragment as? MakeupFragment)?.getSubTabIndex(4008) ?: 0

        val editViewPager = binding.editViewPager
        editViewPager.registerOnPageChangeCallback(EyeTypePageListener(this))
        editViewPager.adapter = pagerAdapter
        editViewPager.isUserInputEnabled = false
        editViewPager.offscreenPageLimit = -1
        editViewPager.setCurrentItem(focusedPos, false)
        val textTabLayout = binding.textTabLayout
        textTabLayout.setSelectedTabIndicatorColor(ColorCacheHolder.getInstance().accentColor)
        textTabLayout.addOnTabSelectedListener(TabHighlightListener(this))
        TabLayoutMediator(textTabLayout, editViewPager, true, false, MakeupSubTabConfigurator2(this, focusedPos)).attach()
        textTabLayout.setScrollPosition(focusedPos, 0f, true)

        // Face switches, slider changes, save state, loading and rewarded unlocks.
        markViewModel.intLiveData.observe(viewLifecycleOwner) { DispatchCallbackLambda(this, 3).invoke(it) }
        markViewModel.uiEventLiveData.observe(viewLifecycleOwner) { SeekbarCallback(this, 3).invoke(it) }
        markViewModel.saveEnabledLiveData.observe(viewLifecycleOwner) { FragmentObserver(this, 1).invoke(it) }
        makeupMarkViewModel.loadingState.observe(viewLifecycleOwner, Observer<Boolean> { busy ->
            if (busy != null) FragmentActionHandler8(this, 1).invoke(busy)
        })
        getImageEditingViewModel().dialogState.observe(viewLifecycleOwner, Observer { FragmentResultHandler3(this, 1).invoke(it) })
    }

    override fun createBinding(inflater: LayoutInflater): FragmentMakeupTabLayoutBinding {
        return FragmentMakeupTabLayoutBinding.inflate(inflater, null, false)
    }

    override fun getPanelHeightRes(): Int = R.dimen.dp_173

    override fun disableReady() {
        isViewPrepared = false
        val viewModel = getMakeupViewModel()
        viewModel.uiState.postValue(MakeupCoordinatorPage(false, viewModel.model.name))
    }

    override fun enableReady() {
        isViewPrepared = true
        Logger2.log("MakeupMarkFragment", "onFragmentVisible")
        updateMarkLayout()
        val viewModel = getMakeupViewModel()
        viewModel.uiState.postValue(MakeupCoordinatorPage(true, viewModel.model.name))
    }

    companion object {
        /** Selected tabs take the accent colour and all others take text_primary_alpha. */
        fun updateTabState(fragment: MakeupMarkFragment, textTabView: TextView, isSelected: Boolean) {
            val color = if (isSelected) {
                ColorCacheHolder.getInstance().accentColor
            } else {
                fragment.resources.getColor(R.color.text_primary_alpha, null)
            }
            textTabView.setTextColor(color)
        }
    }
}
