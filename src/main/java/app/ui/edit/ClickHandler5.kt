/*
 * Handles clicks for two fragments chosen by kind. Kind 0 opens a color palette over a cutout
 * outline panel, throttled through the shared TimingState timestamp; any other kind picks the
 * "gfpgan-ultra" option on an EnhanceExportFragment. Because TimingState.startTime is also used by
 * the eye list listeners, a click accepted in any of them blocks the others for 300 ms.
 */
package app.ui.edit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.image.DisplayUtils
import app.ui.EnhanceExportFragment
import com.alnolix.midaza.databinding.FragmentBottomCutoutOutlineBinding
import com.alnolix.midaza.utils.normal.TimingState
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import app.edit.ColorProperty2
import app.image.request.SelectionState

class ClickHandler5(
    val fragment: Fragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val outlineFragment = fragment as CutoutOutlineFragment
                val currentTimeMillis: Long = System.currentTimeMillis();
                // Ignore clicks that follow the previous one within 300 ms
                if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                    // The timestamp moves even when the fragment is busy, so a click made while
                    // busy still restarts the 300 ms window.
                    TimingState.startTime = currentTimeMillis;
                    if (!outlineFragment.isBusy) {
                        // A non-null picked color is first restored as the latest color. The
                        // selection state then records the history's selected index and the latest
                        // swatch's color.
                        if (outlineFragment.getPickedColor() != null) {
                            outlineFragment.restoreLatestColor();
                        }
                        val selectionState: SelectionState = outlineFragment.latestColorState;
                        val selectedIndex = outlineFragment.colorHistory.selectedIndex;
                        val binding =
                            outlineFragment.binding as FragmentBottomCutoutOutlineBinding;
                        selectionState.updateSelection(selectedIndex, binding.latestColor.getColor(), null);
                        val container = outlineFragment.requireActivity()
                            .findViewById<ViewGroup>(R.id.business_fragment_container);
                        val colorProperty: ColorProperty2 = outlineFragment.getEditViewModel6()
                            .currentState().colorProperty;
                        // The palette gets the current state's color as its starting color, a
                        // source tag, and a bottom margin of 225 dp converted to pixels for this
                        // context.
                        val bundle = Bundle();
                        bundle.putInt("initialColor", colorProperty.color);
                        bundle.putString("from", "cutoutOutlineColor");
                        bundle.putInt(
                            "paletteBottomMargin",
                            DisplayUtils.dpToPx(
                                outlineFragment.requireContext(),
                                225.0f
                            )
                        );
                        // Without the business container the palette is not shown, though the
                        // selection update above has already happened.
                        if (container != null) {
                            FragmentNavigator.addFragment(
                                outlineFragment.requireActivity(),
                                ColorPaletteFragment::class.java,
                                container.id,
                                R.anim.anim_default,
                                R.anim.anim_default,
                                R.anim.anim_default,
                                R.anim.anim_default,
                                bundle,
                                true,
                                false
                            )
                        }
                    }
                }
            }
            else -> (
                fragment as EnhanceExportFragment
                ).onExportOptionSelected("gfpgan-ultra")
        }
    }
}
