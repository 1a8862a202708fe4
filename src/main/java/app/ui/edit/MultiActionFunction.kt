/*
 * A single callback whose target and argument types depend on kind. Each branch casts both, so a
 * mismatched pair throws ClassCastException.
 */
package app.ui.edit

import fd.FaceAdjustFragment2
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.edit.viewmodel.BaseEditViewModel2
import com.afollestad.materialdialogs.MaterialDialog
import app.navigation.FragmentNavigator
import com.alnolix.midaza.databinding.FragmentCutoutColorListLayoutBinding
import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import app.image.DisplayUtils

class MultiActionFunction(val target:Any, val kind :Int): (Any?) -> Unit{
    override fun invoke(it: Any?) {
        // kind selects the owner: 0 cutout color list, 1 face adjust, otherwise AI edit activity
        when(kind){
            0->{
                target as CutoutColorFragment
                it as View
                // Any earlier selected color state is restored before the new selection is
                // recorded.
                if (target.getSelectedColor() != null) {
                    target.restoreColorState()
                }
                // Records the adapter's selected position, the latest color swatch and the current
                // cutout background.
                target.colorState.updateSelection(
                    target.colorAdapter.selectedPosition ,
                    target.binding.latestColor.color,
                    target.viewModel.getCutoutProperty().background
                )

                val paintActiv = target.hostActivity
                // findViewById returns null when the layout has no such container, and then f?.run
                // skips navigation entirely.
                val f = paintActiv.findViewById<ViewGroup>(midaza.bodyeditor.faceapp.R.id.business_fragment_container)
                val data = Bundle()
                val currentProperty = target.viewModel.getCutoutProperty().background
                // initialColor is sent only for non-default colors and takes the first entry;
                // getColors()!! throws if the list is null.
                if (!currentProperty.isDefaultColors()) {
                    data.putInt("initialColor", currentProperty.getColors()!![0])
                }
                data.putString("from",  "cutoutBackgroundColor")
                // The palette's bottom margin is 158 dp converted to pixels for the current
                // screen.
                data.putInt(
                    "paletteBottomMargin",
                    DisplayUtils.dpToPx(
                        target.appContext,
                        158f
                    )
                )
                f?.run {
                    // id here is the container view's own id, because the call runs on the
                    // container as receiver.
                    FragmentNavigator.showFragment(
                        paintActiv, ColorPaletteFragment::class.java, id,
                        midaza.bodyeditor.faceapp.R.anim.anim_default,
                        midaza.bodyeditor.faceapp.R.anim.anim_default,
                        midaza.bodyeditor.faceapp.R.anim.anim_default,
                        midaza.bodyeditor.faceapp.R.anim.anim_default,
                        data,
                        true,
                        false
                    )
                }
            }
            1->{
                target as FaceAdjustFragment2
                it as BaseEditViewModel2.DefaultNodeItem
                // Taps are ignored while the fragment is detached or face data is busy; it.item!!
                // throws if the item is null.
                if (target.isAdded && !target.faceDataViewModel.isBusy) {
                    target.faceDataViewModel
                        .onItemSelected(it.item!!)
                    target.showEditPanel()
                }
            }
            else-> {
                target as ImageAIEditActivity
                it as MaterialDialog
                target.launchOriginalApp()
            }
        }
    }
}
