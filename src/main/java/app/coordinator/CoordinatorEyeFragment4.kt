/*
 * Fragment that shows a vertical list of six eyebrow color entries with faded top and bottom
 * edges, and keeps the selection in step with a cache keyed by effect id. On setup it reads the
 * cached eyebrow name for the current effect. When none is cached it selects and stores the third
 * entry, then fades the list in. An activity-scoped view model's event bus drives visibility: true
 * shows the list and fades it in, any other value hides it at zero alpha. Edit and finish events
 * go to separate handlers, and the bus is reset when the view is destroyed.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import app.adjust.AdjustType
import app.edit2.EffectReset
import app.edit2.FaceFeatureCache
import app.editor.adapter.EyeMaterialAdapter
import app.ui.base.BaseFragment
import app.ui.edit.EyebrowCoordinatorHandler
import app.ui.edit.EyeFragmentCallback
import ui.decoration.BottomFadeDecoration
import ui.decoration.TopFadeDecoration
import app.ui.view.DimensionUtils
import app.ui.view.hide
import app.ui.view.isVisible
import app.ui.view.show
import app.viewmodel3.OverlayViewModel
import app.animation2.AlphaUpdateListener
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager

class CoordinatorEyeFragment4 : BaseFragment<FragmentCoordinatorEyeBinding>() {
    companion object {
        /**
         * Order matters: the default index 2, adapter selection and indexOfMaterial all refer to
         * positions in this list.
         */
        val eyeMaterials = listOf(
            EyeMaterialItem("#000000"),
            EyeMaterialItem("#2a2624"),
            EyeMaterialItem("#2e1505"),
            EyeMaterialItem("#8C5D4D"),
            EyeMaterialItem("#7F675D"),
            EyeMaterialItem("#937565"),
        )
    }

    var fadeOutAnimator: ObjectAnimator? = null
    var fadeInAnimator: ObjectAnimator? = null
    /**
     * Source of the current effect id, which is the key for every read and write on materialStore
     * here.
     */
    val preferences = EffectReset.getInstance()
    val materialStore = FaceFeatureCache.getInstance()

    val viewModel by activityViewModels<OverlayViewModel>()
    /**
     * Built once per fragment instance, so its selectedPosition outlives a destroyed and recreated
     * view of the same instance.
     */
    val materialAdapter = EyeMaterialAdapter(eyeMaterials)

    override fun createBinding(inflater: LayoutInflater) =
        FragmentCoordinatorEyeBinding.inflate(inflater, null, false)

    override fun setupViews(savedInstanceState: Bundle?) {
        // All setup, the observers below included, runs on every creation, fresh or restored.
        
        binding.materialsList.alpha = 0f
        // Starts hidden and fully transparent so the fade-in below runs from 0 to 1.
        binding.materialsList.hide()

        // Shared paint and fade size for the gradient mask on both list edges
        val paint = Paint()
        val fadeSize = DimensionUtils.dpToPixels(30f)
        // With DST_IN, list pixels are kept only in proportion to the gradient's alpha.
        // edgeSpacing equal to the fade size lets the first and last items sit clear of the fade.
        val decoration = GradientItemDecoration(
            paint = paint,
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN),
            topPainter = TopFadeDecoration(
                size = fadeSize, paint = paint,
            ),
            bottomPainter = BottomFadeDecoration(
                size = fadeSize, paint = paint,
            ),
            edgeSpacing = fadeSize,
        )
        with(binding.materialsList) {
            for (i in 0 until itemDecorationCount) {
                removeItemDecorationAt(i)
            }
            // No item animations, so rebinding rows after a selection change happens in place.
            itemAnimator = null
            layoutManager = CenterLayoutManager(
                appContext, RecyclerView.VERTICAL, false
            )
            adapter = materialAdapter
            addItemDecoration(decoration)
        }

        val effectId = preferences.effectId
        val eyebrowTypeName = materialStore.typeNameString(effectId, AdjustType.EYEBROW)

        // An empty name means nothing is cached for this effect. The third entry becomes the
        // default and is written back so later reads find it.
        if (eyebrowTypeName.isEmpty()) {
            materialAdapter.selectedPosition = 2
            materialStore.putTypeStrings(effectId, eyeMaterials[2].materialRes, AdjustType.EYEBROW)

            // Alpha was set to 0 above, so on setup this fade always runs.
            if (binding.materialsList.alpha != 1f) {
                ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener(AlphaUpdateListener(binding.materialsList))
                    addListener(AnimatorCallback(null, 1))
                    duration = 300L
                    startDelay = 0L
                    start()
                }
            }
        } else {
            // A name that matches no entry falls back to position 0.
            materialAdapter.selectedPosition = EyeMaterialLookup.indexOfMaterial(eyebrowTypeName)

            if (binding.materialsList.alpha != 1f) {
                ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener(AlphaUpdateListener(binding.materialsList))
                    addListener(AnimatorCallback(null, 1))
                    duration = 300L
                    startDelay = 0L
                    start()
                }
            }
        }

        materialAdapter.setOnItemClickListener(
            DebouncedClickListener(300L, EyeMaterialClickListener(materialAdapter, this)))

        // Posted so the scroll runs from the message queue, after the list has had its adapter and
        // layout manager attached.
        binding.materialsList.post(ScrollRunnable(this, 0))

        viewModel.eventBus.apply {
            visibleFlag.observe(viewLifecycleOwner) { isResume ->
                when (isResume) {
                    true -> {
                        // A negative selection means none is set. It is restored from the cache,
                        // with unknown names mapping to 0.
                        if (materialAdapter.selectedPosition < 0) {
                            materialAdapter.selectedPosition = EyeMaterialLookup.indexOfMaterial(
                                materialStore.typeNameString(preferences.effectId, AdjustType.EYEBROW)
                            )
                        }

                        // Acts only on an actual change, so repeated true events do not restart
                        // the fade.
                        if (!binding.materialsList.isVisible) {
                            binding.root.show()
                            binding.materialsList.show()

                            if (binding.materialsList.alpha != 1f) {
                                ValueAnimator.ofFloat(0f, 1f).apply {
                                    addUpdateListener(AlphaUpdateListener(binding.materialsList))
                                    addListener(AnimatorCallback(null, 1))
                                    duration = 200L
                                    startDelay = 0L
                                    start()
                                }
                            }
                        }
                    }

                    else -> {
                        if (binding.materialsList.isVisible) {
                            binding.root.hide()
                            binding.materialsList.hide()
                            // Resetting alpha to 0 makes the next show pass the alpha check and
                            // fade in from transparent again.
                            binding.materialsList.alpha = 0f
                        }
                    }
                }
            }

            editAction.observe(
                viewLifecycleOwner,
                EyebrowCoordinatorHandler(this@CoordinatorEyeFragment4, 1)
            )
            finishedEvent.observe(
                viewLifecycleOwner,
                EyeFragmentCallback(this@CoordinatorEyeFragment4, 2)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The bus lives in the activity-scoped view model and outlives this view, so it is reset
        // when the view goes away.
        viewModel.eventBus.reset()
    }

    object EyeMaterialLookup {
        /**
         * Returns the first index whose materialRes equals res. indexOfFirst gives -1 for no
         * match, which becomes 0. Example: "#2e1505" gives 2, and an unlisted name gives 0.
         */
        fun indexOfMaterial(res: String): Int {
            val index = eyeMaterials.indexOfFirst { it.materialRes == res }
            return if (index in eyeMaterials.indices) index else 0
        }
    }
}
