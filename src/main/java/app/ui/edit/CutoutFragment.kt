package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import app.curve.BottomItemData
import app.edit.viewmodel.CutoutViewModel
import app.history.UndoRedoController
import app.events.EventBus
import app.events.model.ProgressEvent
import app.events.model.ResetEvent
import app.navigation.FragmentNavigator
import com.alnolix.midaza.databinding.FragmentCutoutLayoutBinding
import midaza.bodyeditor.faceapp.R

/**
 * Cutout page [11]: hosts the cutout menu (CutoutMenuFragment) in cutout_fragment, with the
 * cancel/apply toolbar and the guide button. The menu shares this page's view models.
 */
class CutoutFragment : BaseEditFragment4<FragmentCutoutLayoutBinding>() {

    fun interface FinishCallback {
        fun onFinish()
    }

    private val cutoutViewModelHolder by viewModels<CutoutViewModel>()
    @get:JvmName("cutoutViewModelProp")
    val cutoutViewModel: CutoutViewModel get() = cutoutViewModelHolder
    fun getCutoutViewModel(): CutoutViewModel = cutoutViewModelHolder

    /** Set while the menu is sliding away; clicks are refused meanwhile. */
    @JvmField var isPendingHide = false
    /** The menu is sliding away (isPendingHide). */
    val isAnimating: Boolean get() = isPendingHide
    var isReady = false
    var finishCallback: FinishCallback? = null

    /** The shared undo controller that records the page's original texture. */
    val overlayManager: UndoRedoController = UndoRedoController.getInstance()

    /** A tool chosen before the page was ready; shown once the original texture is in. */
    var pendingCutoutItem: BottomItemData.FilterChoice? = null

    /** Guide of this page: feature id and first guide index (ProgressEvent). */
    @JvmField var selectedPosition = 11
    @JvmField var lastPosition = 0

    override fun createBinding(inflater: LayoutInflater): FragmentCutoutLayoutBinding =
        FragmentCutoutLayoutBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        showPanel()
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.cutout_fragment, CutoutMenuFragment())
                .commitNow()
        }
        binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener { dismissCutoutMenu() }
        binding.layoutBottomToolbar.ivBtnApply.setOnClickListener { dismissCutoutMenu() }
        binding.layoutBottomToolbar.bottomGuideContainer.setOnClickListener {
            if (!isPendingHide) EventBus.getInstance().post(ProgressEvent(selectedPosition, lastPosition))
        }
    }

    fun getSourceColor(): FloatArray = getStartColor()

    /** Opens [item]'s page through the cutout menu, as a tapped menu item does. */
    fun showCutoutItem(item: BottomItemData.FilterChoice?) {
        val menu = childFragmentManager.findFragmentById(R.id.cutout_fragment) as? CutoutMenuFragment ?: return
        menu.pendingItem = item
        if (item != null) menu.showMenu()
    }

    /** Back leaves the page as its ✕ does. */
    override fun allowBack(): Boolean {
        dismissCutoutMenu()
        return true
    }

    /** Leaves the cutout page: the menu goes, the preview resets, the page closes. */
    fun dismissCutoutMenu() {
        if (isPendingHide) return
        isPendingHide = true
        EventBus.getInstance().post(ResetEvent(11))
        finishCallback?.onFinish()
        hidePanel()
        // The editor's bottom panel takes over (and removes this page) through leftCallback.
        val left = leftCallback
        if (left != null) left.invoke() else FragmentNavigator.closeFragment(parentFragmentManager, CutoutFragment::class.java)
    }
}
