/*
 * Turns one incoming value into UI updates on one of three fragments, with the constructor's mode
 * choosing which fragment host is cast to. Mode 0 reads the value as a Boolean compare toggle for
 * an EyelidListFragment, mode 1 fills an EyebrowMakeupFragment's list from an EyebrowMenuResponse,
 * and any other mode updates a BodyRouteFragment's toolbar from a TitleContentRequest. host must
 * be the type its mode expects, or the cast throws ClassCastException.
 */
package app.ui.edit

import app.edit.viewmodel.MakeupEyebrowViewModel.EyebrowMenuResponse
import app.makeup.state.TitleContentRequest
import app.compare.CompareMode
import app.ui.view.ViewVisibilityUtils
import app.collage.EyeResourceData

/**
 * Implements (Any?) -> Unit, so an instance can be passed wherever a one-argument callback is
 * taken; its mode is fixed once it is built.
 */
class ActionDispatcher2(
    private val host: Any,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val fragment = host as EyelidListFragment
                // A null value returns before any work, so neither branch runs.
                val compare = p1 as Boolean? ?: return
                // Until isReady() is true the value is dropped, not queued for later.
                if (fragment.isReady()) {
                    fragment.scrollPending = compare
                    if (compare) {
                        fragment.closePanelIfOpen()
                        fragment.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                        fragment.itemEventViewModel.events.clearSelection()
                    } else {
                        // Re-applies the item at the adapter's selectedPosition. getOrNull skips
                        // this when the position is out of range, such as -1 or past the end, but
                        // selectItem below still runs.
                        fragment.eyelidAdapter.items.getOrNull(fragment.eyelidAdapter.selectedPosition)?.apply {
                            fragment.applyEyelidItem(this, false)
                            fragment.applyUnlock(getUnlockType(), "eyelid")
                        }
                        fragment.itemEventViewModel.events.selectItem(200L)
                    }
                }
            }
            1 -> {
                val fragment = host as EyebrowMakeupFragment
                val response = p1 as EyebrowMenuResponse?
                if (response != null) {
                    // Only a non-null response is submitted. A null data or items gives
                    // submitList(null), and the cast checks only that the value is a List, not its
                    // element types.
                    fragment.eyebrowAdapter.submitList(response.data?.items as List<EyeResourceData>?)
                }
                // Runs whether or not a response arrived, but only once isReady() is true.
                if (fragment.isReady()) {
                    fragment.performFaceSwitch()
                }
            }
            else -> {
                val fragment = host as BodyRouteFragment
                val request = p1 as TitleContentRequest?
                if (fragment.isAdded) {
                    // Precondition: request is non-null whenever the fragment is added, since the
                    // !! throws otherwise; modeId becomes selectedIndex and id becomes lastIndex.
                    fragment.selectedIndex = request!!.modeId
                    fragment.lastIndex = request.id
                    fragment.binding.run {
                        val textView = layoutBottomToolbar.tvGuideName
                        // The second argument is half the screen width as a float, such as 540f
                        // for a screen 1080 px wide.
                        BaseEditFragment4.setAutoSizeText(
                            textView,
                            app.image.DisplayUtils.getScreenWidth(fragment.context) / 2.toFloat(),
                            request.title
                        )
                        // hasGuide keeps the container's enabled flag and the icon's visibility in
                        // step: either enabled and shown, or disabled and hidden.
                        if (request.hasGuide) {
                            layoutBottomToolbar.bottomGuideContainer.isEnabled = true
                            ViewVisibilityUtils.show(
                                layoutBottomToolbar.ivGuideIcon
                            )
                        } else {
                            layoutBottomToolbar.bottomGuideContainer.isEnabled = false
                            ViewVisibilityUtils.hide(
                                layoutBottomToolbar.ivGuideIcon
                            )
                        }
                    }
                }
            }
        }
    }
}
