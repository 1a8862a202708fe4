package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.edit.viewmodel.CutoutViewModel
import app.history.ModeUndoController
import app.animation2.AnimationCallbacks
import app.itemtype.EditLevel
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.databinding.FragmentBottomCutoutDetachBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import sollelia.BaseView
import touchmode.DrawMode

/**
 * Cutout detach page: level 1 picks subject or backdrop, level 2 refines the detach mask with
 * brush and eraser. The mask work runs in the cutout's CutoutViewModel.
 */
class DetachFragment : BaseEditFragment<FragmentBottomCutoutDetachBinding>() {

    companion object {
        /** The touch tool bound on the preview (the detach handler while this page edits). */
        @JvmStatic
        fun getActiveTool(): BaseView? = BaseEditFragment4.getTouchController()

        @JvmStatic
        fun activeTool(): BaseView? = getActiveTool()

        /** Shows [view] with a short scale-in. */
        @JvmStatic
        fun popInView(view: View) {
            view.visibility = View.VISIBLE
            view.scaleX = 0.8f
            view.scaleY = 0.8f
            view.animate().scaleX(1f).scaleY(1f).setDuration(200L).start()
        }
    }

    private val detachViewModelHolder by viewModels<CutoutViewModel>(ownerProducer = { parentFragment ?: this })
    @get:JvmName("detachViewModelProp")
    val detachViewModel: CutoutViewModel get() = detachViewModelHolder
    fun getDetachViewModel(): CutoutViewModel = detachViewModelHolder

    val editViewModel: ImageEditingViewModel2 by activityViewModels()

    /** The shared mask undo controller (mode 1 subject, mode 2 backdrop). */
    val pipeline: ModeUndoController get() = getDetachViewModel().toolRunner

    var level = EditLevel.Level1
    var processing = false
    @JvmField var busy = false

    /** The detach tip overlay added over the function container, and its tip layout. */
    var functionView: View? = null
    var overlayView: ViewGroup? = null

    /**
     * Told when the main row slides (out after a detach reset, in after a detach result): the page
     * stays busy while it moves and is back at level 1, free for clicks, when it stops.
     */
    val showCallback: AnimationCallbacks = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            busy = true
        }

        override fun onAnimationFinished() {
            level = EditLevel.Level1
            processing = false
            busy = false
        }
    }
    val panelCallback: AnimationCallbacks get() = showCallback

    /** The page is leaving; presses on the preview are ignored. */
    var isClosing = false

    /** The main row is sliding (busy while it moves). */
    fun isAnimating(): Boolean = busy

    /** A press is held back while a mask is still being made. */
    fun interceptDetach(): Boolean = isLocked()

    /** The press ended: the detach is over and the loading view hidden. */
    fun finishDetach() {
        getDetachViewModel().isDetaching = false
        showLoading(false)
    }

    /** Hides the detach tip. */
    fun hideGuide() = removeFunctionView()

    val layerStack: app.cutout.CutoutLayerStack get() = getDetachViewModel().layerStack

    /** Leaves level 2 editing for the level 1 rows (plain preview touch). */
    fun exitEditMode() {
        level = EditLevel.Level1
        enterBlurMode()
    }

    /** How far the main row slides (px). */
    fun bottomMenuHeight(): Float = dp40Px

    override fun createBinding(inflater: LayoutInflater): FragmentBottomCutoutDetachBinding =
        FragmentBottomCutoutDetachBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.layoutSubject.setOnClickListener(CutoutDetachClickListener(this))
        binding.layoutBackdrop.setOnClickListener(DetachClickListener(this))
        binding.layoutBrush.setOnClickListener { updateIconColors(false) }
        binding.layoutEraser.setOnClickListener { updateIconColors(true) }
    }

    /** Shows or hides the loading view on the next main-thread turn. */
    fun notifyMainThread(busy: Boolean) {
        view?.post { showLoading(busy) }
    }

    /** The detach result is locked while a mask is still being made. */
    fun isLocked(): Boolean = processing || busy

    /** Removes the detach tip overlay. */
    fun removeFunctionView() {
        val overlay = overlayView
        (overlay?.parent as? ViewGroup)?.removeView(overlay)
        overlayView = null
        functionView = null
    }

    /** Plain preview touch (no drawing) while the mask is prepared. */
    fun enterBlurMode() {
        GLTouchManager.getInstance().setMode(DrawMode.None)
    }

    /** Highlights the eraser when [eraserSelected], otherwise the brush. */
    fun updateIconColors(eraserSelected: Boolean) {
        if (!isAdded) return
        binding.iconEraser.isSelected = eraserSelected
        binding.textEraser.isSelected = eraserSelected
        binding.iconBrush.isSelected = !eraserSelected
        binding.textBrush.isSelected = !eraserSelected
    }

    /** Marks the detached subject as selected (its row highlighted) or not. */
    fun setItemSelected(selected: Boolean) {
        if (!isAdded) return
        binding.iconSubject.isSelected = selected
        binding.textSubject.isSelected = selected
    }

    /** Redraws the subject-mask tip while its scale animates. */
    fun refreshTip(animating: Boolean) {
        overlayView?.invalidate()
    }

    /** The preview moved or zoomed: the tip follows it. */
    fun onPreviewChanged() {
        refreshTip(false)
    }

    override fun onDestroyView() {
        removeFunctionView()
        super.onDestroyView()
    }
}
