/*
 * Dispatches one callback to one of three fragments by kind, with an unchecked cast each time: 0
 * for AiExpandFragment, 1 for CutoutFragment and any other kind for HairFragment. Kind 0 tears
 * down the expand session and calls leftCallback last. Kind 1 applies a TitleContentRequest to the
 * cutout bottom toolbar. Other kinds run the hair fragment's back handling and never use the
 * value.
 */
package app.ui.edit

import android.view.View
import app.container.ContainerMatrixState
import app.events.EventBus
import app.events.model.ResetEvent
import app.makeup.state.TitleContentRequest
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.FragmentBottomExpandBinding
import com.alnolix.midaza.databinding.FragmentCutoutLayoutBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.image.DisplayUtils
import layout.CropRegionTracker
import touchmode.DrawMode
internal class ExpandActionHandler(
    private val kind: Int,
    private val fragment: BaseEditFragment4<*>
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val fragment2 = fragment as AiExpandFragment
                val req = value as Boolean?
                fragment2.setLoading(true)
                fragment2.editorState.clearSession()
                ContainerMatrixState.resetFocusPoint()
                EventBus.getInstance().post(ResetEvent(0))
                fragment2.editViewModel.resetPanel()
                GLTouchManager.getInstance().setMode(DrawMode.None)
                fragment2.setPanelVisible(false)
                // Removing the fragment as a CropRegionTracker listener stops crop size updates
                // from reaching it once the panel is gone.
                CropRegionTracker.getInstance().removeListener(fragment2)
                fragment2.hidePanel()
                val binding = fragment2.binding
                BaseEditFragment4.postVisibility(fragment2, binding.expandRatioList, false)
                // leftCallback runs only after every reset step and the hiding of the ratio list;
                // a null callback is skipped.
                fragment2.leftCallback?.invoke()
            }

            1 -> {
                val fragment2 = fragment as CutoutFragment
                val index = value as TitleContentRequest
                // Requests that arrive while the fragment is not added are dropped and not saved
                // for later.
                if (fragment2.isAdded) {
                    // selectedPosition takes the request's modeId, while lastPosition takes its
                    // id.
                    fragment2.selectedPosition = index.modeId
                    fragment2.lastPosition = index.id
                    val textView =
                        fragment2.binding
                            .layoutBottomToolbar.tvGuideName
                    // The guide title is auto-sized to fit half the screen width, for example 540
                    // px on a screen 1080 px wide.
                    BaseEditFragment4.setAutoSizeText(
                        textView,
                        DisplayUtils.getScreenWidth(fragment2.context).toFloat() / 2.0f,
                        index.title
                    )
                    // hasGuide switches both the container's enabled state and the icon's
                    // visibility, so a title without a guide shows no icon and its container is
                    // disabled.
                    if (index.hasGuide) {
                        val view =
                            fragment2.binding
                                .layoutBottomToolbar
                        view.bottomGuideContainer.isEnabled = true
                        ViewVisibilityUtils.show(view.ivGuideIcon)
                    } else {
                        val view =
                            fragment2.binding
                                .layoutBottomToolbar
                        view.bottomGuideContainer.isEnabled = false
                        ViewVisibilityUtils.hide(view.ivGuideIcon)
                    }
                }
            }

            else -> {
                val fragment2 = fragment as HairFragment
                val view3 = value as View?
                fragment2.handleBackAction()
            }
        }
    }
}
