/*
 * Routes one callback to one of three fragment reactions, picked by `type`: 0 closes the curves
 * editing panel, 1 hides the face preset panel with a slide-down animation, and any other value
 * refreshes the mole mark list. The `owner` and the argument are cast to what each branch expects,
 * so pairing a type with the wrong fragment throws ClassCastException on the first call.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import app.animation2.GoneOnEndAnimatorListener
import app.makeup.state.CoordinatorAlpha
import app.edit.viewmodel.MakeupMarkViewModel
import app.editor2.EditorManager
import app.compare.CompareMode
import com.alnolix.midaza.databinding.FragmentCurveListBinding
import com.alnolix.midaza.databinding.FragmentFacePresetBinding
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class CallbackDispatcher(
    val owner: BaseFragment<*>,
    val type: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val fragment = owner as CurvesFragment
                val state = p1 as Boolean?
                fragment.setLoading(true)
                // The capture step runs in the fragment's lifecycle scope, so it is cancelled with
                // that lifecycle; the steps below do not wait for it to finish.
                fragment.lifecycleScope.launch { CurvesCaptureStepCoroutine(fragment)(this) }
                fragment.removeEditLayout()
                // Whether the editor holds changes is sent along with the compare and undo/redo
                // menu request.
                val activeCursor = EditorManager.getInstance(fragment.appContext).isModified()
                fragment.editViewModel.requestMenuEvent(
                    CompareMode.CompareAndUndoRedo,
                    activeCursor
                )
                fragment.hidePanel()
                val list = fragment.binding.rvCurveList
                BaseEditFragment4.postVisibility(fragment, list, false)
                fragment.leftCallback?.invoke()
            }

            1 -> {
                val fragment = owner as FacePresetFragment
                val visible = p1 as Boolean?
                if (!fragment.isAdded) return

                val viewModel = fragment.bottomViewModel
                viewModel.paramsLive.postValue(CoordinatorAlpha(0L, false, true))
                fragment.faceViewModel.isPanelHidden.value = true
                fragment.faceViewModel.updateBottomLayout(200L, false)
                val binding = fragment.binding
                val layout = binding.fragmentRoot
                val startValue = 0.0f
                // The root slides down by the dp_85 dimension over 200 ms, the same duration given
                // to the bottom layout update above.
                val endValue = fragment.resources.getDimension(R.dimen.dp_85)
                val listener = fragment.pageListener
                ObjectAnimator.ofFloat(layout, View.TRANSLATION_Y, startValue, endValue).apply {
                    duration = 200
                    interpolator = AccelerateDecelerateInterpolator()
                    addListener(GoneOnEndAnimatorListener(layout, listener))
                    addUpdateListener(ViewAnimListener(1, layout))
                }.start()
            }

            else -> {
                val fragment = owner as SubFragment
                val response = p1 as MakeupMarkViewModel.MarkMenuResponse?
                response?.let {
                    // Update mole list data
                    val markItem = fragment.getMoleViewModel().findMarkItem("mole")
                    markItem?.let {
                        fragment.markAdapter.submitList(it.items.filterIsInstance<app.collage.MarkResourceData>())
                    }
                }
                // The selected mark is restored whenever the fragment is ready, even when the
                // response was null and the list was left as it was.
                if (fragment.isReady()) {
                    fragment.restoreSelectedMark()
                }
            }
        }
    }
}
