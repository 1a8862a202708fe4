/*
 * Runs one of two UI jobs chosen by kind. Kind 0, on the sticker menu, either opens the menu entry
 * with id 7001 or, when it cannot, hides the loading indicator and sets all three edit flags. Any
 * other kind fades in the lipstick materials list and refreshes its adapter.
 */
package app.ui.edit

import android.animation.ValueAnimator
import androidx.fragment.app.Fragment
import app.animation2.AlphaUpdateListener
import app.collage.NavigationNode
import com.alnolix.midaza.databinding.FragmentCoordinatorLipstickBinding
import app.coordinator.AnimatorCallback
import app.coordinator.LipstickFragment
import app.editor2.LayerManager
import app.editor.adapter.EditBottomNavAdapter
import app.sticker.item.MaskStickerItem

class HideMenuRunnable(private val fragment: Fragment, private val kind: Int) : Runnable {
  override fun run() {
    when (kind) {
      0 -> {
        val it = fragment as StickerMenuFragment
        val stickerMenuAdapter2: EditBottomNavAdapter = it.menuAdapter
        val layerManager3: LayerManager = it.editManager.layerManager

        var i3 = 7001;
        var findItemById: NavigationNode? = null
        // Linear search: the first node with the id wins, and null means the menu has no such
        // entry.
        for (navigationNode in stickerMenuAdapter2.items) {
          if (navigationNode.id == i3) {
            findItemById = navigationNode
            break
          }
        }
        // Any of these blocks the action: no matching entry, resume not yet handled, a
        // MaskStickerItem currently selected, or the layer limit reached.
        if (findItemById == null || !it.resumeHandled || layerManager3.findSelectedItem() is MaskStickerItem || layerManager3.isMaxLayerCountReached) {
          it.hideActivityLoading()
          it.setEditFlags(true, true, true)
        } else {
          it.handleMenuAction(findItemById, 0)
        }
        return
      }

      else -> {
        val it = fragment as LipstickFragment
        val vipColorsList =
          it.binding!!.materialsList
        // The fade runs only when the list is not fully opaque, animating 0 to 1 over 300 ms with
        // no delay. The adapter refresh below happens either way.
        if (vipColorsList.getAlpha() != 1.0f) {
          val lipstickColorFragment = ValueAnimator.ofFloat(0.0f, 1.0f)
          lipstickColorFragment
            .addUpdateListener(
              AlphaUpdateListener(
                view = vipColorsList
              )
            )
          lipstickColorFragment.addListener(
            AnimatorCallback(
              null,
              1
            )
          )
          lipstickColorFragment.setDuration(300)
          lipstickColorFragment.setStartDelay(0)
          lipstickColorFragment.start()
        }
        val viewModel =
          it.lipstickMaterialAdapter
        viewModel?.notifyDataSetChanged()
        return
      }
    }
  }
}
