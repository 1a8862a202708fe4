/*
 * Serves two different fragments through one callback, picked by kind: 0 casts the fragment to
 * MakeupPresetFragment and any other kind casts it to PatchFragment, so a mismatched pair fails
 * with a ClassCastException inside invoke. For kind 0, a Boolean moves the preset panel between
 * its ready and not-ready menu modes. For the patch kind, the first true value builds a guide-line
 * overlay on the indicator layout, and later true values ask that overlay's controller to update
 * its guides. Null values, and values other than true on the patch path, do nothing.
 */
package app.ui.edit

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.collage.MakeupPresetState
import app.collections.ListUtils2
import app.coordinator.PatchFragment
import app.velsator.GuideLineDrawable
import com.alnolix.midaza.databinding.FragmentCoordinatorPatchBinding
import app.compare.CompareMode
import layout.CropRegionTracker

class CoordinatorAction(
    private val kind: Int,
    private val fragment: Fragment
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val fragment2 = fragment as MakeupPresetFragment
                // A non-Boolean value throws at this cast; a null value skips the whole branch.
                val value = value as Boolean?
                if (value != null) {
                    // The value is stored only while the fragment reports ready; otherwise the
                    // event is dropped with no effect.
                    if (fragment2.isReady()) {
                        fragment2.ready = value
                        if (value) {
                            fragment2.resetPanel()
                            fragment2.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo, false)
                        } else {
                            fragment2.getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare, false)
                            val presetAdapter = fragment2.releaseImageAdapter
                            // A negative selectedPosition, such as -1 for no selection, gives null
                            // without any list lookup.
                            val event = if (presetAdapter.selectedPosition < 0 || presetAdapter.selectedPosition > presetAdapter.itemCount)
                                null
                            else
                                ListUtils2.getOrNull(presetAdapter.selectedPosition, presetAdapter.items)

                            // Only a selected preset item triggers the throttled face update; the
                            // unlock prompt and the face size update run either way.
                            if (event != null) {
                                fragment2.updateFaceWithThrottle()
                            }

                            fragment2.showUnlockPrompt()
                            fragment2.updateFaceSize()
                            return
                        }
                    }
                }
            }

            else -> {
                val fragment2 = fragment as PatchFragment
                if (value == true) {
                    var controller = fragment2.controller
                    // First true value with no controller: the indicator layout is emptied and
                    // given one transparent spacer View before the overlay drawable is attached.
                    if (controller == null) {
                        val patchFragment = fragment2
                        val patchBinding = patchFragment.binding
                        patchBinding.indicatorLayout.removeAllViews()
                        val view = View(patchFragment.appContext)
                        // A View that has just been constructed and not yet added to a parent has
                        // no layout params, so params are built here: width -1 (MATCH_PARENT) and
                        // the height of CropRegionTracker's current size.
                        var layoutParams = view.getLayoutParams()
                        if (layoutParams == null) {
                            layoutParams = ViewGroup.LayoutParams(
                                -1,
                                CropRegionTracker.getInstance().getSize().height
                            )
                        }

                        view.setLayoutParams(layoutParams)
                        val patchBinding2 = patchFragment.binding
                        patchBinding2.indicatorLayout.addView(view)
                        view.setAlpha(0.0f)
                        view.setBackground(ColorDrawable(0))
                        val patchBinding3 = patchFragment.binding
                        val overlay = patchBinding3.indicatorLayout.getOverlay()
                        val patchBinding4 = patchFragment.binding
                        val tag = patchBinding4.indicatorLayout.getTag()
                        val drawable = GuideLineDrawable(patchFragment.appContext)
                        // The controller is assigned before the tag check, so the field already
                        // points at the new drawable when the old one is removed.
                        patchFragment.controller = drawable
                        // Replace a previously attached overlay drawable, kept in the layout's tag
                        if (tag != drawable && tag is Drawable) {
                            overlay.remove(tag)
                        }

                        overlay.add(drawable)
                        val patchBinding5 = patchFragment.binding
                        // Storing the drawable in the tag lets the next build find the old
                        // drawable and remove it from the overlay.
                        patchBinding5.indicatorLayout.setTag(patchFragment.controller)
                        // Because of this return, a controller created on this call does not also
                        // get updateGuides.
                        return
                    }

                    if (controller != null) {
                        // Every later true value calls updateGuides(false) on the existing
                        // controller instead of building a new overlay.
                        controller.updateGuides(false)
                    }
                }
            }
        }
    }
}
