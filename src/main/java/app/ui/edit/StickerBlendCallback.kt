package app.ui.edit

import app.filter3.LogHelper
import app.gl2.GlTextureInfo
import com.alnolix.midaza.databinding.FragmentBottomFaceBinding
import com.alnolix.midaza.databinding.FragmentStickerBlendBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import sollelia.SolleLiaController

/**
 * type 0 expects a FaceBottomFragment and any other type a StickerBlendFragment. A mismatched
 * fragment throws on the cast.
 */
class StickerBlendCallback(val fragment: BaseAdjustFragment, val type: Int) : (Any?) -> Unit {
  override fun invoke(value: Any?) {
    when (type) {
      0 -> {
        val faceFragment = fragment as FaceBottomFragment
        // Nothing happens while the face fragment is busy.
        if (!faceFragment.isBusy()) {
          faceFragment.getFaceViewModel().clearSelection()
          faceFragment.getFaceViewModel().refreshFaces()
          faceFragment.setLoading(true)
          faceFragment.setPanelVisible(false)
          faceFragment.resetPanel()
          faceFragment.postVisibility((faceFragment.binding as FragmentBottomFaceBinding).faceContainer, false)
          faceFragment.leftCallback?.invoke()
        }
      }
      else -> {
        val stickerFragment = fragment as StickerBlendFragment
        // value may be null. It is only logged.
        val originalTextureInfo = value as GlTextureInfo?
        if (originalTextureInfo != null) {
          LogHelper.logValue(
              originalTextureInfo.texId,
              " init  originalTextureInfo compare: ",
              "StickerBlendFragment"
          )
        }
        val r = stickerFragment.sliderConfigurator
        val controller = BaseEditFragment4.getTouchController() as? SolleLiaController
        controller?.controllerVisible = false

        stickerFragment.setPanelVisible(true)
        stickerFragment.setLoading(true)
        // GL drawing and touch stay off while the panel opens. The slider configurator runs 500 ms
        // later on the fragment's handler.
        GLTouchManager.getInstance().setDrawableEnabled(false)
        GLTouchManager.getInstance().setTouchEnabled(false)
        stickerFragment.showPanel()
        stickerFragment.postVisibility((stickerFragment.binding as FragmentStickerBlendBinding).blendModeList, true)
        stickerFragment.rightCallback?.invoke()
        stickerFragment.handler.postDelayed(r, 500L)
      }
    }
  }
}
