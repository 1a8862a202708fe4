/*
 * Hosts the AI touch panel over the editing content. It clips its own root so nothing draws above
 * the content top that FaceEngine reports, prepares a one-shot fireworks animation, and passes two
 * shared view model streams to handlers. The clip is recomputed after layout and again whenever
 * notch info arrives. Observers are bound to the view lifecycle, and when the view is destroyed
 * the key 1 entry is removed from the GL touch manager's callback map.
 */
package app.coordinator

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import app.edit2.FaceEngine
import app.ui.base.BaseFragment
import app.ui.edit.FragmentActionHandler3
import app.ui.edit.ObserverA
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.CropScopeViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorAitouchBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.smarx.notchlib.INotchScreen

class CoordinatorAitouchFragment : BaseFragment<FragmentCoordinatorAitouchBinding>() {
val viewModel by activityViewModels<CropScopeViewModel>()
    val deviceFlag = ContainerHelper.isDefaultState()
    var notchHeight = 0

    override fun setupViews(savedInstanceState: Bundle?) {
        // Views and observers are set up on every view creation, including restore.
        DeviceConfigUtils.getDeviceConfigType(activity)
        val mRoot = binding!!.root

        // If the root already has a settled layout, clip now. Otherwise the listener recomputes
        // the clip after every later layout pass, because window position and height are unknown
        // before layout.
        if (mRoot.isLaidOut && !mRoot.isLayoutRequested) {
            updateClipBounds()
        } else {
            mRoot.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                updateClipBounds()
            }
        }

        val targetView = binding!!.animationFlower
        // Any failure while loading the animation is swallowed, and the view stays in whatever
        // state it had reached.
        try {
            // 获取 FaceEngine 中的值赋给 animationFlower 的 translationY
            targetView.translationY = FaceEngine.getInstance().flowerTranslationY
            ViewVisibilityUtils.hide(targetView)
            // 设置图片资源
            targetView.setImageAssetsFolder("anim_res/")
            targetView.setAnimation("anim_json/animation_fireworks.json")
            // A repeat count of 0 plays the animation once with no repeats.
            targetView.repeatCount = 0
            targetView.addAnimatorListener(LottieAnimatorListener(this, targetView))
        } catch (_: Exception) {
        }

        viewModel.scopeLiveData.observe(viewLifecycleOwner) {
            ObserverA(this, 2).invoke(it)
        }
        viewModel.rectLiveData.observe(viewLifecycleOwner) {
            FragmentActionHandler3(this, 2).invoke(it)
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorAitouchBinding =
        FragmentCoordinatorAitouchBinding.inflate(inflater, null, false)

    override fun onNotchInfo(notchScreenInfo: INotchScreen.NotchScreenInfo) {
        notchHeight = notchScreenInfo.notchHeight
        updateClipBounds()
    }

    fun updateClipBounds() {
        val b1 = binding ?: return
        val mRoot = b1.root ?: return
        val locations = IntArray(2)
        mRoot.getLocationInWindow(locations)
        // Clip off the part of the view that lies above the content top
        val clipOffsetY =
            (FaceEngine.getInstance().contentTop.toInt() - locations[1]).coerceIn(0, mRoot.height)
        mRoot.clipBounds = Rect(0, clipOffsetY, mRoot.width, mRoot.height)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        GLTouchManager.getInstance().callbackMap.remove(1)
    }
}
