/*
 * Builds the lipstick material list. The list gets a fade decoration at its top and bottom edges,
 * a vertical centering layout manager, an adapter over the repository's lipsticks and a click
 * listener wrapped in DebouncedClickListener. The list starts transparent and hidden, and an
 * editButtonState whose enable is false hides it again. Several LiveData observers are registered
 * on the view lifecycle. Whenever a ParamChangedEvent is delivered, the whole adapter is redrawn
 * on the main thread.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.edit.viewmodel.ReshapeViewModelCallback
import app.edit2.AdjustValueStore
import app.edit2.EffectReset
import app.editor.adapter.LipstickMaterialAdapter
import app.events.model.ParamChangedEvent
import app.ui.base.BaseFragment
import ui.decoration.BottomFadeDecoration
import ui.decoration.TopFadeDecoration
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.LipstickViewModel
import app.viewmodel3.PageNavigationViewModel
import com.alnolix.midaza.data.itembean.lipstick.LipstickMaterialItem
import com.alnolix.midaza.databinding.FragmentCoordinatorLipstickBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LipstickFragment : BaseFragment<FragmentCoordinatorLipstickBinding>() {

    val adjustValueStore = AdjustValueStore.getInstance()
    val effectReset = EffectReset.getInstance()
    /**
     * Shared at activity scope, so other screens of the activity see the same editButtonState and
     * repository.
     */
    val viewModel by activityViewModels<LipstickViewModel>()
    var lipstickMaterialAdapter: LipstickMaterialAdapter? = null
    var hideAnimator: ObjectAnimator? = null
    var showAnimator: ObjectAnimator? = null

//region bindViews

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorLipstickBinding {
        return FragmentCoordinatorLipstickBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.apply {

//region materialsList
            val fadePaint = Paint()
            // The 30 dp fade band, in pixels, used for both the top and the bottom fade.
            val fadeOverlaySize = DimensionUtils.dpToPixels(30f)
            val topFadeDecoration = TopFadeDecoration(fadeOverlaySize, fadePaint)
            val bottomFadeDecoration = BottomFadeDecoration(fadeOverlaySize, fadePaint)

            // DST_IN keeps existing pixels only as far as the drawn source is opaque, so a
            // gradient drawn this way fades the list content at its edges.
            val porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            // A mutable Int box passed to the decoration, which also receives the same paint as
            // both fade decorations.
            val saveLayerIdRef = Ref.IntRef()
            val customDecoration = GradientItemDecoration2(
                saveLayerIdRef,
                fadePaint,
                porterDuffXfermode,
                topFadeDecoration,
                bottomFadeDecoration,
                fadeOverlaySize
            )

            // Fully transparent and hidden from the start; nothing in this class shows it again.
            materialsList.alpha = 0f
            ViewVisibilityUtils.hide(materialsList)

            val materials: List<LipstickMaterialItem> =
                viewModel.lipstickRepository.lipsticks
            lipstickMaterialAdapter = LipstickMaterialAdapter(materials)

            materialsList.apply {

                for (i in 0 until itemDecorationCount) {
                    removeItemDecorationAt(i)
                }
                // With no item animator, notifyDataSetChanged and notifyItemChanged rebind rows
                // without change animations.
                this.itemAnimator = null

                layoutManager = CenterLayoutManager(
                    context,
                    LinearLayoutManager.VERTICAL,
                    false,
                    50
                )

                adapter = lipstickMaterialAdapter
                addItemDecoration(customDecoration)
            }

            lipstickMaterialAdapter?.apply {
                // The click handler gets both the adapter and this fragment, wrapped in a
                // debouncing listener set to 300L.
                setOnItemClickListener(DebouncedClickListener(
                    300L,
                    LipstickItemClickListener(this, this@LipstickFragment)
                ))
                unlockChecker = ReshapeViewModelCallback(this)

                binding.materialsList.post {
                }
            }

//endregion

            viewModel.progress.observe(viewLifecycleOwner, { progress: Int? ->
            })

            viewModel.editButtonState.observe(
                viewLifecycleOwner,
                Observer<LipstickViewModel.EditButtonState?> { state: LipstickViewModel.EditButtonState? ->
                    if (state?.enable == false) {
                        materialsList.alpha = 0F
                        ViewVisibilityUtils.hide(materialsList)
                        return@Observer
                    }
                })

            viewModel.alphaState.observe(
                viewLifecycleOwner,
                Observer<LipstickViewModel.CoordinatorAlpha?> { alphaState ->

                })

            viewModel.loading.observe(
                viewLifecycleOwner,
                { loading: Boolean? ->
                })
        }
    }

//endregion


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        // Rebinds every row; does nothing while the adapter is still null before setupViews.
        lipstickMaterialAdapter?.notifyDataSetChanged()
    }
}
