/*
 * A ConstraintLayout holding the editor's bottom controls: undo, redo, compare, layer and
 * operation buttons, an edit button, a bubble seek bar and a list of selected items. Callers push
 * UI state objects in, and the view applies only what changed since the last menu event it
 * applied. The seek bar and edit-container fades use paired show and hide ObjectAnimators kept in
 * fields; starting one direction cancels the other, and all four are cancelled on detach.
 * Listeners and the initial hidden state are set up in onFinishInflate.
 */
package com.alnolix.midaza.ui.edit_bottom

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.LayoutEditOperationMenuBinding
import com.alnolix.midaza.utils.normal.ViewVisibilityUtils as ViewFadeUtils
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import midaza.bodyeditor.faceapp.R
import app.editor.adapter.SelectedFilterAdapter
import app.editor.adapter.SelectedFilterAdapter2
import adapters.SelectedFilterScrollTask
import adapters.SelectedFilterScrollTask2
import app.coordinator.MenuClickListener as OperationMenuRedoClickListener
import app.ui.edit.OperationMenuClickListener
import app.ui.edit.OperationMenuDelayedClickListener
import app.makeup.state.ItemType
import app.makeup.state.RequestMenuEvent
import app.makeup.state.EditButtonUIState
import app.makeup.state.SelectedItemMenuUIState
import app.makeup.state.SelectedItemPositionUIState
import app.compare.CompareMode
import app.belleria.MenuClickListener
import app.belleria.OperationMenuTouchListener
import app.belleria.EventClickListener
import app.belleria.ConstraintLayoutShowListener
import app.belleria.BubbleSeekBarShowListener
import app.belleria.ConstraintLayoutFadeListener
import app.belleria.BubbleSeekBarFadeListener
import app.ui.view.ViewVisibilityUtils
import com.chad.library.adapter4.BaseQuickAdapter
import logging.Logger2
import ui.listener.TouchListener
import ui.listener.BubbleSeekBarListener

class LayoutOperationMenuView @JvmOverloads constructor(
    context: Context, attr: AttributeSet?
) : ConstraintLayout(context, attr) {

    /**
     * The first access inflates the layout and attaches it to this view; the nullable fields used
     * below (editBtnContainer, containerControlLayer and others) come from views the layout
     * binding does not guarantee, so each use goes through a safe call.
     */
    private val binding by lazy {
        LayoutEditOperationMenuBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }


    /**
     * Menu type whose adapter is installed in selectedItemList; reset to NONE when a null state
     * arrives, which forces the next non-null state to install its adapter.
     */
    private var selectedMenu: ItemType = ItemType.NONE
    /**
     * Last applied event; starts as a Navigation event, so a field of the first real event that
     * equals this start value is not applied.
     */
    private var menuState: RequestMenuEvent = RequestMenuEvent(CompareMode.Navigation)

    /**
     * Held so a reversed request can cancel an in-flight fade instead of running two animators on
     * the same alpha.
     */
    private var seekbarShowAnimator: ObjectAnimator? = null
    private var seekbarHideAnimator: ObjectAnimator? = null

    private var containerEditShowAnimator: ObjectAnimator? = null
    private var containerEditHideAnimator: ObjectAnimator? = null

    /**
     * Assigned by the owner after construction; reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controlListener: TouchListener
    lateinit var seekbarListener: BubbleSeekBarListener

    /**
     * Reads the container's flag, which is false from onFinishInflate until setUndoRedoEnabled
     * changes it.
     */
    fun isUndoEnabled(): Boolean {
        return binding.containerControlUndo.isEnabled
    }

    fun isRedoEnabled(): Boolean {
        return binding.containerControlRedo.isEnabled
    }

    /**
     * Re-attaches the same lazily created listener instance that onFinishInflate already
     * installed.
     */
    fun bindSeekBarChangedListener() {
        binding.seekbarControl.setOnProgressChangedListener(seekBarChangedListener)
    }

    fun setSeekBarTouchable(enable: Boolean) {
        binding.seekbarControl.setTouchAble(enable)
    }

    fun getOperationContainer(): ConstraintLayout {
        return binding.operationContainer
    }

    fun getOperationEditView(): View {
        return findViewById(R.id.operation_edit)
    }

    fun getOperationMenuLayout(): ConstraintLayout? {
        return binding.operationLayout
    }

    /**
     * A null state is logged and leaves the button exactly as it was.
     */
    fun applyEditButtonState(state: EditButtonUIState?) {
        if (state == null) {
            Logger2.log("LayoutOperationMenuView", "updateEditButtonState editButtonState is null")
            return
        }

        val yes = state.editable
        binding.editBtnContainer?.isEnabled = yes
        binding.editBtn?.applyEnabledState(yes)

        if (state.visible) {
            binding.editBtnContainer?.run { ViewVisibilityUtils.show(this) }// Show
        } else {
            binding.editBtnContainer?.run { ViewVisibilityUtils.hide(this) }
        }
    }

    /**
     * Fades the edit container in or out over 100 ms; fade-in always starts from alpha 0, while
     * fade-out starts from the current alpha.
     */
    fun animateContainerEdit(yes: Boolean) {
        val container = binding.containerEdit ?: return
        val currentAlpha = container.alpha

        if (yes) {
            // fade-in
            containerEditHideAnimator?.cancel()

            // A fade-in already running is left alone, so repeated show calls do not restart it
            // from 0.
            if (containerEditShowAnimator?.isRunning == true) return

            containerEditShowAnimator = createAlphaAnimator(
                container, 0f, 1f, 100L
            ).apply {
                addListener(ConstraintLayoutShowListener(container))
            }
            containerEditShowAnimator?.start()

        } else {
            // fade-out
            containerEditShowAnimator?.cancel()
            if (containerEditHideAnimator?.isRunning == true) return

            // Nothing is left to fade at alpha 0, so the container is hidden directly without
            // creating an animator.
            if (currentAlpha == 0f) {
                ViewVisibilityUtils.hide(container)
                return
            }

            containerEditHideAnimator = createAlphaAnimator(
                container, currentAlpha, 0f, 100L
            ).apply {
                addListener(ConstraintLayoutFadeListener(container))
            }
            containerEditHideAnimator?.start()
        }
    }

    /**
     * Menu type, layer flag and operation flag are each compared with the stored event; for
     * example, an event with the same menu type but showLayer flipped only fades the layer button.
     */
    fun applyMenuEvent(event: RequestMenuEvent) {
        val newMenu = event.menuType
        val newLayer = event.showLayer
        val newOperation = event.showOperation

        // The menu type carries the visibilities for the seek bar, undo/redo and compare controls,
        // so they are applied only when the type changes.
        if (newMenu != menuState.menuType) {
            val seekbarVisibility = newMenu.seekbarVisibility
            val undoRedoVisibility = newMenu.undoRedoVisibility

            setSeekbarVisibility(seekbarVisibility)
            binding.containerControlRedo.visibility = undoRedoVisibility
            binding.containerControlUndo.visibility = undoRedoVisibility

            val compareVisibility = newMenu.compareVisibility
            binding.containerControlCompare.visibility = compareVisibility
        }
        if (newLayer != menuState.showLayer) {
            // Enabled is set before the fade starts, so a button fading out stops accepting clicks
            // at once.
            binding.containerControlLayer?.isEnabled = newLayer
            ViewFadeUtils.fadeView(binding.containerControlLayer, newLayer)
        }
        if (newOperation != menuState.showOperation) {
            binding.containerControlOperation?.isEnabled = newOperation
            // Showing takes 100 + 300 = 400 ms; hiding passes 0 ms and happens without a visible
            // fade.
            val duration = if (newOperation) {
                100L + (100L * 3)
            } else {
                0L
            }
            ViewFadeUtils.fadeViewWithDuration(
                binding.containerControlOperation, newOperation, duration
            )
        }

        // The whole event replaces the stored one only after all three comparisons have used the
        // old value.
        menuState = event
    }

    fun setOperationButtonBackground(res: Int) {
        binding.btnControlOperation?.setBackgroundResource(res)
    }

    /**
     * Container and inner button are set together so both report the same enabled state;
     * isUndoEnabled and isRedoEnabled read the container.
     */
    fun setUndoRedoEnabled(canUndo: Boolean, canRedo: Boolean) {
        binding.containerControlUndo.isEnabled = canUndo
        binding.btnControlUndo.isEnabled = canUndo

        binding.containerControlRedo.isEnabled = canRedo
        binding.btnControlRedo.isEnabled = canRedo
    }

    /**
     * A null state clears selectedMenu, detaches the adapter and hides the list.
     */
    fun updateSelectedItemMenu(state: SelectedItemMenuUIState?) {
        if (state == null) {
            Logger2.log("LayoutOperationMenuView", "updateSelectedItemMenuUIState selectedItemUIState adapter = null")
            selectedMenu = ItemType.NONE
            binding.selectedItemList.adapter = null
            binding.selectedItemList.run { ViewVisibilityUtils.hide(this) }
            return
        }

        val menu = state.menu
        val currentAdapter = binding.selectedItemList.adapter as BaseQuickAdapter<*, *>?

        if (currentAdapter == null || selectedMenu != menu) {
            Logger2.log("LayoutOperationMenuView", "updateSelectedItemMenuUIState updateAdapter")

            val adapter = state.adapter
            val manager =
                CenterLayoutManager(context, RecyclerView.VERTICAL, false)
            // With a vertical reversed layout, item 0 sits at the bottom of the list.
            manager.reverseLayout = true

            binding.selectedItemList.apply {
                for (i in 0 until itemDecorationCount) {
                    removeItemDecorationAt(i)
                }
                itemAnimator = null
                layoutManager = manager
                this.adapter = adapter
            }
        }

        selectedMenu = menu

        Logger2.log("LayoutOperationMenuView", "updateSelectedItemMenuUIState selectedItemUIState menu $menu")

        // Visibility is applied on every call, even when the adapter was kept.
        if (state.visible) {
            binding.selectedItemList.run { ViewVisibilityUtils.show(this) }
        } else {
            binding.selectedItemList.run { ViewVisibilityUtils.hide(this) }
        }
    }

    /**
     * A null state is ignored; otherwise the position update runs on a later main-thread pass
     * through the list's message queue rather than inside this call.
     */
    fun postSelectedItemPositionUpdate(state: SelectedItemPositionUIState?) {
        if (state == null) return

        binding.selectedItemList.post(Runnable { updateSelectedItemPosition(this, state) })
    }

    fun getSeekbarControl(): BubbleSeekBar {
        return binding.seekbarControl
    }

    /**
     * Only GONE counts as hidden; VISIBLE and INVISIBLE both fade the seek bar in over 300 ms from
     * its current alpha, and touchability is switched before any animation starts.
     */
    private fun setSeekbarVisibility(targetVisibility: Int) {
        setSeekBarTouchable(enable = targetVisibility != View.GONE)
        when {
            targetVisibility != View.GONE -> {
                val seekBar = binding.seekbarControl
                val currentAlpha = binding.seekbarControl.alpha

                seekbarHideAnimator?.cancel()

                // A fade-in already in progress is kept rather than restarted.
                if (seekbarShowAnimator?.isRunning == true) return

                // Already fully opaque: the seek bar is made visible with no animation.
                if (currentAlpha == 1f) {
                    ViewVisibilityUtils.show(seekBar)
                    return
                }

                seekbarShowAnimator = createAlphaAnimator(
                    seekBar, currentAlpha, 1f, 300L
                ).apply {
                    addListener(BubbleSeekBarShowListener(seekBar))
                }
                seekbarShowAnimator?.start()
            }

            else -> { //GONE
                val seekBar = binding.seekbarControl
                val currentAlpha = binding.seekbarControl.alpha

                seekbarShowAnimator?.cancel()

                if (seekbarHideAnimator?.isRunning == true) return

                // Already fully transparent: hidden directly with no animation.
                if (currentAlpha == 0f) {
                    ViewVisibilityUtils.hide(seekBar)
                    return
                }

                seekbarHideAnimator = createAlphaAnimator(
                    seekBar, currentAlpha, 0f, 300L
                ).apply {
                    addListener(BubbleSeekBarFadeListener(seekBar))
                }
                seekbarHideAnimator?.start()
            }
        }
    }

    /**
     * All four fade animators are cancelled so none keeps changing alpha on a view that is no
     * longer attached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        seekbarShowAnimator?.cancel()
        seekbarHideAnimator?.cancel()

        containerEditShowAnimator?.cancel()
        containerEditHideAnimator?.cancel()
    }

    /**
     * Runs after the view is inflated from XML; undo and redo start disabled until
     * setUndoRedoEnabled is called.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        val initEnable = false
        binding.containerControlUndo.isEnabled = initEnable
        binding.containerControlRedo.isEnabled = initEnable

        binding.containerControlUndo.setOnClickListener(MenuClickListener(this))
        binding.containerControlRedo.setOnClickListener(OperationMenuRedoClickListener(this, 2))

        binding.containerControlLayer?.setOnClickListener(OperationMenuClickListener(this, 2))
        binding.containerControlOperation?.setOnClickListener(OperationMenuDelayedClickListener(this, 2))

        binding.containerControlCompare.setOnTouchListener(OperationMenuTouchListener(this))

        binding.editBtnContainer?.setOnClickListener(EventClickListener())


        // The seek bar starts transparent and hidden, so the first menu type that shows it fades
        // from 0 to 1 over 300 ms.
        binding.seekbarControl.alpha = 0f
        ViewVisibilityUtils.hide(binding.seekbarControl)

        binding.seekbarControl.apply {
            setOnAttachListener(seekBarAttachListener)
            setOnProgressChangedListener(seekBarChangedListener)
        }
    }

    private val seekBarAttachListener by lazy {
        BubbleSeekBar.OnAttachListener {
        }
    }

    /** Touch down, progress and release go to seekbarListener (the editor's transaction). */
    private val seekBarChangedListener by lazy { app.belleria.OperationMenuSeekBarListener(this) }

    companion object {
        const val zero = 0
        /**
         * Works only with SelectedFilterAdapter and SelectedFilterAdapter2; any other adapter, or
         * none, is skipped. If the stored position differs, it is updated and a scroll task is
         * posted with the new and old positions; for example, old 1 and new 3 stores 3 and posts a
         * task with (3, 1), while an equal position does nothing.
         */
        fun updateSelectedItemPosition(view: LayoutOperationMenuView, state: SelectedItemPositionUIState) {

            val adapter = view.binding.selectedItemList.adapter as BaseQuickAdapter<*, *>?

            adapter?.run {
                val position = state.position
                Logger2.log(
                    "LayoutOperationMenuView",
                    "updateSelectedItemPositionUIState position $position"
                )

                if (this is SelectedFilterAdapter) {
                    // Any exception inside the block is discarded, leaving that call's update only
                    // partly applied or not applied at all.
                    runCatching {
                        val oldPosition: Int = mSelectedPosition
                        if (oldPosition != position) {
                            mSelectedPosition = position
                            recyclerView.post(SelectedFilterScrollTask(this, position, oldPosition))
                        }
                    }
                }
                if (this is SelectedFilterAdapter2) {
                    runCatching {
                        val oldPosition: Int = selectedPosition
                        if (oldPosition != position) {
                            selectedPosition = position
                            recyclerView.post(SelectedFilterScrollTask2(this, position, oldPosition))
                        }
                    }
                }
            }
        }

        /**
         * Builds an alpha animator addressed by property name, with no start delay and not yet
         * started; callers attach their listener and call start themselves.
         */
        fun createAlphaAnimator(target: View, start: Float, end: Float, duration: Long) =
            ObjectAnimator.ofFloat(target, "alpha", start, end).apply {
                this.duration = duration
                this.startDelay = zero.toLong()
            }
    }

}
