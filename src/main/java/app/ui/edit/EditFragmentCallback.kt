/*
 * Handles observed values for four fragments, chosen by kind: a reset on CutoutColorFragment, a
 * face menu list for FaceAdjustFragment2, closing the split tone panel, and rendering RateDialog
 * from its UI state. A fragment or value that does not match the kind fails its cast, and each
 * branch returns Unit.
 */
package app.ui.edit

import app.coordinator.FaceAdjustFragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.dialog4.RateDialog
import app.editor3.LayerItemUtil
import app.makeup.state.CoordinatorAlpha
import app.result.ListResult
import app.viewmodel3.RateViewModel
import app.edit.state.EditorState
import midaza.bodyeditor.faceapp.R

class EditFragmentCallback(private val fragment: Fragment, private val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> run {
            val event = p1 as EditorState.VisibilityEvent
            // getSelectedColor is only called for events whose reset flag is set.
            if (event.reset) {
                (fragment as CutoutColorFragment).getSelectedColor()
            }
            Unit
        }
        1 -> run {
            @Suppress("UNCHECKED_CAST")
            (p1 as ListResult<app.collage.FaceMenuItem>).invokeIfLoaded(FaceAdjustSubListSelector(fragment as fd.FaceAdjustFragment2))
            Unit
        }
        2 -> run {
            (fragment as SplitToneFragment).run {
                // only the arrival of the event matters, not its value
                p1 as Boolean
                // With no current split tone item, the layer processing is skipped, but the rest
                // of the close sequence still runs.
                mainViewModel.splitToneState.item?.let { LayerItemUtil.processAdjustLayer(
                    it, false, false
                ) }
                splitToneViewModel.tertiaryResult.postValue(
                    CoordinatorAlpha(0L, false, true)
                )
                setLoading(true)
                hidePanel()
                postVisibility(binding.rvItemList, false)
                // leftCallback is invoked last, and only when it is non-null.
                leftCallback?.invoke()
            }
            Unit
        }
        else -> run {
            (fragment as RateDialog).run {
                val state = p1 as RateViewModel.RateUIState
                rootView.findViewById<ImageView>(R.id.iv_rate_face).setBackgroundResource(state.icon)
                // The message container is shown only when title and message both have a resource
                // id above zero. Otherwise a positive hintMessage shows the single hint line. When
                // neither holds, both views keep their current visibility.
                if (state.title > 0 && state.message > 0) {
                    rootView.findViewById<TextView>(R.id.tv_hint_message).visibility = View.GONE
                    rootView.findViewById<ConstraintLayout>(R.id.rate_message_container).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_rate_title).setText(state.title)
                    rootView.findViewById<TextView>(R.id.tv_rate_message).setText(state.message)
                } else if (state.hintMessage > 0) {
                    rootView.findViewById<TextView>(R.id.tv_hint_message).visibility = View.VISIBLE
                    rootView.findViewById<TextView>(R.id.tv_hint_message).setText(state.hintMessage)
                    rootView.findViewById<ConstraintLayout>(R.id.rate_message_container).visibility = View.GONE
                }
                // The rate button's enabled state comes from clickable and its label from
                // commendable. These two flags are also stored as finished and started.
                rootView.findViewById<TextView>(R.id.tv_rate).isEnabled = state.clickable
                if (state.commendable) {
                    rootView.findViewById<TextView>(R.id.tv_rate).setText(R.string.rate_on_google_play)
                } else {
                    rootView.findViewById<TextView>(R.id.tv_rate).setText(R.string.rate)
                }
                started = state.commendable
                finished = state.clickable
            }
            Unit
        }
    }
}
