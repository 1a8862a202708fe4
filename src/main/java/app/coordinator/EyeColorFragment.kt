/*
 * Shows a vertical list of eye colour swatches, restores or seeds the stored choice, and fades
 * panels in and out. setupViews wires up the list, its fade-edge decorations and the
 * activity-scoped view model observers each time the view is created. A colour pick goes through a
 * debounced click handler. fadeIn and fadeOut share two animator fields: each cancels the animator
 * the other one starts, then runs its own unless that one is already running. MaterialLookup maps
 * a stored colour string back to an adapter position.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.adjust.AdjustType
import app.animation2.AlphaUpdateListener
import app.edit2.EffectReset
import app.edit2.FeatureStore
import app.editor.adapter.EyeMaterialAdapter
import app.events.RefreshMaskEvent
import app.ui.base.BaseFragment
import app.ui.edit.CoordinatorMarkCallback
import app.ui.edit.EditFragmentCallback2
import app.ui.edit.FragmentToggleHandler
import app.ui.edit.MakeupMarkClickListener
import app.ui.view.DimensionUtils
import app.ui.view.hide
import app.ui.view.show
import app.viewmodel3.CoordinatorViewModel3
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import com.alnolix.midaza.databinding.FragmentCoordinatorMarkBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlin.jvm.internal.Ref
import ui.decoration.BottomFadeDecoration
import ui.decoration.TopFadeDecoration

class EyeColorFragment : BaseFragment<FragmentCoordinatorMarkBinding>() {

    companion object {
        /**
         * Fixed palette. Its order is both the adapter position and the index MaterialLookup
         * returns, and entry 0 is the default when nothing is stored.
         */
        val eyeMaterials = listOf(
            EyeMaterialItem("#000000"),
            EyeMaterialItem("#2a2624"),
            EyeMaterialItem("#2e1505"),
        )
    }

    /**
     * Scoped to the host activity, so other fragments of the same activity see the same loading,
     * alpha and completed states.
     */
    val viewModel: CoordinatorViewModel3 by activityViewModels()

    val repository = EffectReset.getInstance()
    val materialStore = FeatureStore.getInstance()
    val materialAdapter = EyeMaterialAdapter(eyeMaterials)
    /**
     * fadeOut creates showAnimator and fadeIn creates hideAnimator. Each method cancels the
     * other's field before starting its own.
     */
    var showAnimator: ObjectAnimator? = null
    var hideAnimator: ObjectAnimator? = null
    var animating = false
    /** Whether the colour container was last asked to show (FragmentToggleHandler). */
    var isContainerShown = false


    override fun setupViews(savedInstanceState: Bundle?) {
        // Views, adapter and observers are set up every time the view is created, including when
        // restoring from saved state.
        run {
            val b = binding
            // The container starts fully transparent until something fades it in.
            b.coordinatorContainer?.alpha = 0f
            // 列表上下边缘的渐隐遮罩
            val p = Paint()
            val height = DimensionUtils.dpToPixels(30f)
            val top = TopFadeDecoration(height, p)
            val bottom = BottomFadeDecoration(height, p)
            // DST_IN keeps existing pixels only in proportion to the source alpha, which lets a
            // gradient drawn with this Paint fade the list edges over the 30dp height.
            val mode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            // Starts at 0, and the mask decoration receives this same holder instance.
            val saved = Ref.IntRef()
            val divider = MaskItemDecoration(saved, p, mode, top, bottom, height)

            val materialsList: RecyclerView = b.materialsList
            val count = materialsList.itemDecorationCount
            for (i in 0 until count) {
                materialsList.removeItemDecorationAt(i)
            }
            val animator: RecyclerView.ItemAnimator? = null
            // A null item animator turns off RecyclerView's add, remove and change animations, so
            // selection changes redraw without cross-fades.
            materialsList.itemAnimator = animator
            materialsList.layoutManager =
                CenterLayoutManager(appContext, RecyclerView.VERTICAL, false)
            materialsList.adapter = materialAdapter
            materialsList.addItemDecoration(divider)

            val repoType = repository.type
            val type = AdjustType.MOLE
            // An empty result is treated as nothing stored yet for this repository type.
            val selected = materialStore.getIndexedString(repoType)
            if (selected.isEmpty()) {
                materialAdapter.selectedPosition = 0
                // The default is persisted at once, tagged with AdjustType.MOLE, so later reads of
                // this type find a colour.
                materialStore.putIndexedString(repoType, eyeMaterials[0].materialRes, type)
                // The list fades in over 300 ms only when it is not already fully opaque. The
                // animator always starts from 0, not from the current alpha.
                if (materialsList.alpha != 1f) {
                    val mAlphaAnimator = ValueAnimator.ofFloat(0f, 1f)
                    mAlphaAnimator.addUpdateListener(AlphaUpdateListener(materialsList))
                    mAlphaAnimator.addListener(AnimatorCallback(null, 1))
                    mAlphaAnimator.duration = 300L
                    mAlphaAnimator.startDelay = 0L
                    mAlphaAnimator.start()
                }
            } else {
                // A stored value that is not in the palette falls back to position 0 through
                // MaterialLookup.
                materialAdapter.selectedPosition =
                    MaterialLookup.indexOfMaterial(selected)
                if (materialsList.alpha != 1f) {
                    val mAlphaAnimator = ValueAnimator.ofFloat(0f, 1f)
                    mAlphaAnimator.addUpdateListener(AlphaUpdateListener(materialsList))
                    mAlphaAnimator.addListener(AnimatorCallback(null, 1))
                    mAlphaAnimator.duration = 300L
                    mAlphaAnimator.startDelay = 0L
                    mAlphaAnimator.start()
                }
            }
            // Item clicks pass through a 300 ms debounce wrapper before reaching the selection
            // handler.
            materialAdapter.setOnItemClickListener(
                DebouncedClickListener(300, MakeupMarkClickListener(materialAdapter,this,2)))
            // Posted so the mask refresh runs from the message queue after this setup returns,
            // once the list has its adapter and decoration.
            b.materialsList.post(
                RefreshMaskEvent(
                    this,
                    1
                )
            )

            // These observers are bound to the view lifecycle, so they stop when the view is
            // destroyed and are added again by the next setupViews.
            viewModel.loadingState.observe(viewLifecycleOwner, Observer(FragmentToggleHandler(this, 1)))
            viewModel.alphaState.observe(viewLifecycleOwner, Observer(EditFragmentCallback2(this, 1)))
            viewModel.completedState.observe(viewLifecycleOwner, Observer(CoordinatorMarkCallback(this, 1)))
        }
    }

    fun fadeIn(
        view: ConstraintLayout,
        minAlpha: Float,
        startDelay: Long
    ) {
        showAnimator?.cancel()

        // 渐显动画正在执行时不重复执行
        if (hideAnimator?.isRunning == true) return
        // A starting alpha of 1 needs no animation, so the view is shown at once.
        if (minAlpha == 1f) {
            view.show()
            return
        }
        // Example: minAlpha 0.4 with startDelay 50 waits 50 ms, then raises alpha from 0.4 to 1
        // over 100 ms.
        hideAnimator = ObjectAnimator.ofFloat(view, "alpha", minAlpha, 1f).apply {
            duration = 100L
            this.startDelay = startDelay
            addListener(ViewShowAnimatorListener(view))
        }
        hideAnimator?.start()
    }

    fun fadeOut(
        view: ConstraintLayout,
        minAlpha: Float,
        startDelay: Long
    ) {

        hideAnimator?.cancel()

        // 渐隐动画正在执行时不重复执行
        if (showAnimator?.isRunning == true) return
        // A starting alpha of 0 leaves nothing to fade, so the view is hidden directly.
        if (minAlpha == 0f) {
            view.hide()
            return
        }
        // Example: minAlpha 0.6 with startDelay 0 takes alpha from 0.6 to 0 in 100 ms.
        showAnimator = ObjectAnimator.ofFloat(view, "alpha", minAlpha, 0f).apply {
            duration = 100L
            this.startDelay = startDelay
            addListener(ViewVisibilityAnimatorListener(view))
        }
        showAnimator?.start()
    }

    object MaterialLookup {
        /**
         * A linear scan stops index at the first matching entry. If nothing matches, index ends at
         * the list size and is clamped to 0. Example: the third colour gives 2, while an unknown
         * string reaches 3 and returns 0.
         */
        fun indexOfMaterial(materialRes: String): Int {
            var index = 0
            for (item in eyeMaterials) {
                if (item.materialRes == materialRes) {
                    break
                }
                index++
            }
            return if (index < 0 || index >= eyeMaterials.size) 0 else index
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorMarkBinding {
        // Inflated with no parent and not attached, so XML root layout params are not resolved
        // against a container here.
        return FragmentCoordinatorMarkBinding.inflate(inflater, null, false)
    }

}
