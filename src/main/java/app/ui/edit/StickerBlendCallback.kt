/*
 * A callback whose type picks the action: type 0 closes the face panel of a BottomFaceFragment,
 * and any other type opens the blend panel of a StickerBlendFragment. Only the second branch reads
 * the value, as texture info whose id is logged when present.
 */
package app.ui.edit

import logging.Logger2
import app.gl2.GlTextureInfo
import com.alnolix.midaza.databinding.FragmentBottomFaceBinding
import com.alnolix.midaza.databinding.FragmentStickerBlendBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import sollelia.GLSolleLiaItem

class StickerBlendCallback(val fragment: Any, val type: Int) : (Any?) -> Unit {
  override fun invoke(value: Any?) {
    when (type) {
      0 -> {
        val faceFragment = fragment as BottomFaceFragment
        // Skipped entirely while the face view model is busy; otherwise the selection is cleared
        // and the faces refreshed before the panel is hidden.
        if (!faceFragment.faceViewModel.busy) {
          faceFragment.faceViewModel.clearSelection()
          faceFragment.faceViewModel.refreshFaces()
          faceFragment.setLoading(true)
          faceFragment.setPanelVisible(false)
          faceFragment.hidePanel()
          faceFragment.postVisibility(faceFragment.binding.faceContainer, false)
          faceFragment.leftCallback?.invoke()
        }
      }
      else -> {
        val stickerFragment = fragment as StickerBlendFragment
        val originalTextureInfo = value as GlTextureInfo?
        if (originalTextureInfo != null) {
          Logger2.log(
              " init  originalTextureInfo compare: ",
              "StickerBlendFragment",
              originalTextureInfo.texId
          )
        }
        val r = stickerFragment.runnableAnimationResult
        // The mask is hidden only when the touch controller is a GLSolleLiaItem; any other
        // controller is left unchanged.
        val controller = BaseEditFragment4.getTouchController() as? GLSolleLiaItem
        controller?.maskVisible = false

        stickerFragment.setPanelVisible(true)
        stickerFragment.setLoading(true)
        GLTouchManager.getInstance().setDrawableEnabled(false)
        GLTouchManager.getInstance().setTouchEnabled(false)
        stickerFragment.showPanel()
        stickerFragment.postVisibility(stickerFragment.binding.blendModeList, true)
        stickerFragment.rightCallback?.invoke()
        // runnableAnimationResult is posted 500 ms later on the fragment's handler, after the
        // right callback has run.
        stickerFragment.handler.postDelayed(r, 500L)
      }
    }
  }
}
