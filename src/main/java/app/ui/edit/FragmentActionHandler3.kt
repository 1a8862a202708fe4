/*
 * Handles a one-argument callback for one of three fragments, chosen by kind. Kind 0 reacts to an
 * unlock response in the effect menu. Kind 1 shows or dismisses the reshape reset dialog. Any
 * other kind sizes and places the flower Lottie view over a crop rectangle, then plays it. The
 * fragment and argument are cast to the types that kind expects, so a mismatch throws.
 */
package app.ui.edit

import android.view.Gravity
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.background.ColorCacheHolder
import androidx.core.content.ContextCompat
import app.coordinator.CoordinatorAitouchFragment
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import app.makeup.state.UnlockResponse
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.CropScopeViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorAitouchBinding
import midaza.bodyeditor.faceapp.R

class FragmentActionHandler3(private val fragment: Fragment, private val kind: Int) : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    when (kind) {
      0 -> {
      val f = fragment as EffectMenuFragment
      val adapter = f.filterAdapter
            // A null response is ignored.
            val response = (p1 as UnlockResponse?) ?: return
            // Only rewarded responses act; the selected item, if any, gets the unlock dialog.
            if (response.reward) {
                val item = adapter.getSelectedItem()
                if (item != null) {
                    f.showUnlockDialog(item)
                }
                // Every item is notified with the "unlock" payload, so each bound row can update
                // without a full rebind; the cost grows with the item count.
                for (i in adapter.items.indices) {
                    adapter.notifyItemChanged(i, "unlock")
                }
            }
      }
      1 -> {
      val fragment = fragment as ReshapeFragment
      // false dismisses the dialog if present; true recolours and shows it.
      if (!(p1 as Boolean)) {
                fragment.resetDialog?.dismiss()
                return
            }
            // With no resetDialog, nothing is shown.
            fragment.resetDialog?.let { dialog ->
                dialog.getActionButton(WhichButton.POSITIVE).updateTextColor(ColorCacheHolder.getInstance().dominantColor)
                dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(ContextCompat.getColor(dialog.context, R.color.dialog_btn_gray))
                dialog.show()
            }
      }
      else -> {
      val it0 = fragment as CoordinatorAitouchFragment
      val wrapper = p1 as CropScopeViewModel.CropRectWrapper
                      // An empty rect, with zero or negative width or height, leaves the animation
                      // untouched.
                      if (wrapper.rect.isEmpty) {
                          return
                      }
                      with(it0) {
                          val lottieFlower = binding.animationFlower
                          val rect = wrapper.rect
                          val layoutParams =
                              lottieFlower.layoutParams as FrameLayout.LayoutParams
                          // The view is a square whose side is the smaller rect dimension: for a
                          // 300×200 rect, the side is 200.
                          val size = rect.width().coerceAtMost(rect.height())
                          layoutParams.width = size.toInt()
                          layoutParams.height = layoutParams.width
                          // deviceFlag only picks the gravity, START or END; the margins are
                          // computed the same way in both branches.
                          if (deviceFlag) {
                              layoutParams.gravity = Gravity.START
                              // Centres the square horizontally on the rect: centerX 150 and size
                              // 200 give a margin of 50.
                              layoutParams.leftMargin =
                                  (rect.centerX() - size / 2).toInt()
                              // The vertical centre is shifted down by notchHeight plus the dp_143
                              // dimension.
                              layoutParams.topMargin =
                                  (rect.centerY() - size / 2 + notchHeight + resources.getDimension(
                                      R.dimen.dp_143
                                  )).toInt()
                          } else {
                              layoutParams.gravity = Gravity.END
                              layoutParams.leftMargin =
                                  (rect.centerX() - size / 2).toInt()
                              layoutParams.topMargin =
                                  (rect.centerY() - size / 2 + notchHeight + resources.getDimension(
                                      R.dimen.dp_143
                                  )).toInt()
                          }
                          // The changed params are assigned back and a layout is requested, so the
                          // new size and position apply.
                          lottieFlower.layoutParams = layoutParams
                          lottieFlower.requestLayout()
                          val binding = binding
                          val animationFlower = binding.animationFlower
                          updateClipBounds()
                          // The view is made visible before playback starts.
                          ViewVisibilityUtils.show(animationFlower)
                          animationFlower.playAnimation()
                      }
      }
    }
  }
}
