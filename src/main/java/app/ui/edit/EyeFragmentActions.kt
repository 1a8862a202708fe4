/*
 * Dispatches one of two callbacks chosen by kind: 0 handles a view click on a BodyRouteFragment,
 * and any other value shows or hides the materials list of an EyeFragment2 from an edit button
 * state.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import app.makeup.state.EyeEditViewModel
import app.ui.view.ViewVisibilityUtils

class EyeFragmentActions(private val fragment: Fragment, private val kind: Int) : Function1<Any?, Any?> {
  override operator fun invoke(p1: Any?): Any? = when (kind) {
    0 -> {
      val f = fragment as app.ui.edit.BodyRouteFragment
      val view = p1 as View
      run {
        // Skin is committed only when the view model is not saving and keepOpen is false.
        if (f.getEditViewModel().saving) return@run
        if (f.keepOpen) return@run
        f.commitSkin(true)
      }
    }
    else -> {
      val f = fragment as app.coordinator.EyeFragment2
      val state = p1 as EyeEditViewModel.EditButtonState?
      when {
        state == null -> Unit
        else -> {
          val binding = f.binding
          val materialsList = binding.materialsList
          if (state.enable) {
            ViewVisibilityUtils.show(materialsList)
          } else {
            ViewVisibilityUtils.hide(materialsList)
          }
        }
      }
    }
  }
}
