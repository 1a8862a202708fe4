/*
 * Builds the eyelash color picker, a vertical list of sixteen fixed materials. The selected
 * position is restored from the face feature cache for the current face id, and the first material
 * is written as the default when nothing is cached. The list then fades in over 300 ms. Observers
 * on the activity-scoped view model move the selection, set alpha, or apply or animate scaleY.
 * MaterialLookup turns stored material strings back into list positions.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.adjust.AdjustType
import app.animation2.AlphaUpdateListener
import app.edit2.EffectReset
import app.edit2.FaceFeatureCache
import app.editor.adapter.EyelashAdapter
import app.ui.base.BaseFragment
import ui.decoration.BottomFadeDecoration
import ui.decoration.TopFadeDecoration
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.PresetsEventsViewModel
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import com.alnolix.midaza.databinding.FragmentCoordinatorEyelashesBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlin.jvm.internal.Ref

/**
 * 美眼界面
 */
class EyelashesFragment : BaseFragment<FragmentCoordinatorEyelashesBinding>() {

    companion object {
        /**
         * List order defines the adapter positions that selection and MaterialLookup use; entry 0
         * is the default stored for a face with no cached value.
         */
        val eyelashMaterials = listOf(
            EyeMaterialItem("#000000"),
            EyeMaterialItem("#2a2624"),
            EyeMaterialItem("#2e1505"),
            EyeMaterialItem("#793b13"),
            EyeMaterialItem("#9090ca"),
            EyeMaterialItem("#ffffff", "#EFEFF4"),
            EyeMaterialItem("#014e00"),
            EyeMaterialItem("#589f1e"),
            EyeMaterialItem("#031d80"),
            EyeMaterialItem("#4488e4"),
            EyeMaterialItem("#2c1187"),
            EyeMaterialItem("#9576e2"),
            EyeMaterialItem("#741a56"),
            EyeMaterialItem("#e744b0"),
            EyeMaterialItem("#6a0c0c"),
            EyeMaterialItem("#e24747")
        )
    }

    /**
     * With setAutoCancel(true), starting a new alpha or scaleY animator on the list cancels a
     * running one on the same property.
     */
    var scaleAnimator: ObjectAnimator? = null
    var alphaAnimator: ObjectAnimator? = null

    // 效果重置工具类
    val effectReset = EffectReset.getInstance()
    // 记录脸的各项信息
    val faceFeatureCache = FaceFeatureCache.getInstance()

    /**
     * Scoped to the activity, so this instance is shared with other fragments of the same
     * activity.
     */
    val viewModel by activityViewModels<PresetsEventsViewModel>()

    val materialAdapter = EyelashAdapter(eyelashMaterials)

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorEyelashesBinding {
        return FragmentCoordinatorEyelashesBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Views are set up on every creation, whether fresh or restored.
        run {
            with(binding!!) {
                // Starting at alpha 0 makes the alpha != 1f checks just below true, so the fade-in
                // runs on each setup.
                materialsList.alpha = 0f
                ViewVisibilityUtils.hide(materialsList)

                // Holds the layer count returned by saveLayer in the decoration's onDraw until
                // onDrawOver restores it.
                val eyelashes = Ref.IntRef()

                materialsList.apply {
                    val paint = Paint()
                    // The same pixel value goes to both masks and is also used as the extra space
                    // before the first and after the last item.
                    val padding = DimensionUtils.dpToPixels(30f)
                    val topMask = TopFadeDecoration(padding, paint)
                    val bottomMask = BottomFadeDecoration(padding, paint)
                    // DST_IN keeps the layer's existing pixels only in proportion to the alpha of
                    // what is drawn over them.
                    val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

                    val maskItemDecoration = EyelashesMaskDecoration(
                        eyelashes,
                        paint,
                        xfermode,
                        topMask,
                        bottomMask,
                        padding
                    )

                    for (i in 0 until itemDecorationCount) {
                        removeItemDecorationAt(i)
                    }
                    itemAnimator = null
                    layoutManager =
                        CenterLayoutManager(appContext, RecyclerView.VERTICAL, false)
                    adapter = materialAdapter
                    addItemDecoration(maskItemDecoration)
                }

                val faceId = effectReset.faceId

                val value: String = faceFeatureCache.typeNameString(faceId, AdjustType.EYELASHES)

                // 如果缓存中没有信息,则代表效果值是默认值
                if (value.isEmpty()) {
                    // Storing the first material's materialRes means the next setup for this face
                    // takes the else branch and resolves back to position 0.
                    materialAdapter.selectedPosition = 0
                    faceFeatureCache.putTypeStrings(
                        faceId,
                        eyelashMaterials[0].materialRes,
                        AdjustType.EYELASHES
                    )

                    materialsList.apply {
                        if (this.alpha != 1f) {
                            val animator = ValueAnimator.ofFloat(0f, 1f)
                            animator.addUpdateListener(AlphaUpdateListener(this))
                            animator.addListener(AnimatorCallback(null, 1))
                            animator.duration = 300L
                            animator.startDelay = 0L
                            animator.start()
                        }
                    }
                }
                //之前使用过
                else {
                    // A stored string that matches no material resolves to 0, so the first item is
                    // selected rather than none.
                    materialAdapter.selectedPosition = MaterialLookup.findMaterialIndex(value)
                    materialsList.apply {
                        if (this.alpha != 1f) {
                            val animator = ValueAnimator.ofFloat(0f, 1f)
                            animator.addUpdateListener(AlphaUpdateListener(this))
                            animator.addListener(AnimatorCallback(null, 1))
                            animator.duration = 300L
                            animator.startDelay = 0L
                            animator.start()
                        }
                    }
                }

                materialAdapter.setOnItemClickListener(
                    DebouncedClickListener(300, EyelashesItemClickListener(materialAdapter, this@EyelashesFragment)))

                // Observers bind to viewLifecycleOwner, so they are removed with the view, and
                // those added on the next setup do not pile up on the old ones.
                viewModel.events.run {

                    // A selected eye moves the highlight to its material's position; when the list
                    // is not fully opaque, alpha is also animated from 0 to 1.
                    selectedEye.observe(viewLifecycleOwner, {
                        materialAdapter.selectedPosition =
                            MaterialLookup.findMaterialIndex(it.materialRes)
                        materialsList.apply {
                            if (this.alpha != 1f) {
                                alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
                                alphaAnimator!!.addListener(AnimatorCallback(null, 1))
                                alphaAnimator!!.setAutoCancel(true)
                                alphaAnimator!!.duration = 300L
                                alphaAnimator!!.start()
                            }
                        }

                    })

                    // Alpha is set without animation; a value other than 1 makes the next
                    // selection or scale event run its 0 to 1 animation.
                    alphaLive.observe(viewLifecycleOwner, {

                        materialsList.apply {
                            this.alpha = it
                        }
                    })

                    scaleLive.observe(viewLifecycleOwner, {
                        // Maps the event value around 0.9: 0 gives 0.9, 10 gives 1.0 and 20 gives
                        // 1.1.
                        val scale = 1 - 0.1f + it / 100f
                        materialsList.apply {
                            // The computed scale is applied only while the list is fully opaque;
                            // otherwise scaleY animates from 0 to 1 and the computed value is not
                            // used.
                            if (this.alpha != 1f) {
                                scaleAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f)
                                scaleAnimator!!.addListener(AnimatorCallback(null, 1))
                                scaleAnimator!!.setAutoCancel(true)
                                scaleAnimator!!.duration = 300L
                                scaleAnimator!!.start()
                            } else {
                                this.scaleY = scale
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * 蒙层
     */
    class EyelashesMaskDecoration(
        private val saveCount: Ref.IntRef,
        private val paint: Paint,
        private val xfermode: PorterDuffXfermode,
        private val topMask: TopFadeDecoration,
        private val bottomMask: BottomFadeDecoration,
        private val padding: Float
    ) : RecyclerView.ItemDecoration() {

        /**
         * The first position gets padding above and the last gets padding below. With a single
         * item, the early return means only the top offset is set. A padding of 78.75 px becomes
         * 78 after toInt.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {

            val itemPosition = parent.getChildAdapterPosition(view)
            if (itemPosition == 0) {
                outRect.set(0, padding.toInt(), 0, 0)
                return
            }
            val adapter = parent.adapter
            if (adapter != null && itemPosition == adapter.itemCount - 1) {
                outRect.set(0, 0, 0, padding.toInt())
            }
        }

        /**
         * Runs before the items draw, so the offscreen layer opened here collects them; its
         * restore count is kept for onDrawOver.
         */
        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(canvas, parent, state)
            saveCount.element =
                canvas.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), paint)
        }

        /**
         * Runs after the items while the layer from onDraw is still open; before each mask draws,
         * the mode and that mask's shader are set on the Paint the masks were constructed with.
         */
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(canvas, parent, state)

            // Top
            paint.xfermode = xfermode
            paint.shader = topMask.createShader(parent)
            topMask.onDraw(canvas, parent, state)

            // Bottom
            paint.shader = bottomMask.createShader(parent)
            bottomMask.onDraw(canvas, parent, state)

            // Clearing the mode keeps the next onDraw's saveLayer, which takes this same paint,
            // from carrying DST_IN.
            paint.xfermode = null
            // Pops the layer back onto the canvas, which relies on onDraw having set the count
            // earlier in the same frame.
            canvas.restoreToCount(saveCount.element)
        }
    }

    /**
     * 美眼材质查找工具类
     */
    object MaterialLookup {

        // 根据材质资源id 查找其在集合中的位置,如果没找到则返回0
        fun findMaterialIndex(materialRes: String): Int {

            // indexOfFirst yields -1 when no material matches; a string equal to the fourth
            // entry's materialRes returns 3.
            val index = eyelashMaterials.indexOfFirst {
                it.materialRes == materialRes
            }

            if (index < 0 || index >= eyelashMaterials.size) {
                return 0
            }
            return index

        }
    }
}
