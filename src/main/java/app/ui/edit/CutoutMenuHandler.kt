/*
 * Handles two observer streams chosen by kind. Kind 0 receives a ListResult for
 * CutoutMenuFragment: a non-empty list is submitted to the adapter, the editor state is seeded or
 * re-selected, and a result task is posted to the list. Any other kind receives a Boolean for
 * EnhanceExportFragment and shows or dismisses one AreaProcessingDialog found by tag, keeping the
 * fragment's areaDialog field in step.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.dialog4.AreaProcessingDialog
import app.edit.state.EditorState
import app.result.ListResult
import app.ui.EnhanceExportFragment
import com.alnolix.midaza.databinding.FragmentBottomCutoutMenuBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import midaza.bodyeditor.faceapp.R

// Observers for the cutout menu list and the area processing dialog; [kind] selects the handler.
class CutoutMenuHandler(
    @JvmField val fragment: Fragment,
    @JvmField val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val cutout = fragment as CutoutMenuFragment
                val list = p1 as ListResult<*>
                val items = list.list
                // Null or empty lists change nothing, including the drawable flag set at the end.
                if (!items.isNullOrEmpty()) {
                    val binding = cutout.binding
                    cutout.cutoutAdapter.submitList(list.list as List<Any>)
                    val editState = cutout.menuViewModel.editState.liveData.value
                    // With no state yet, a Size built from three dimension resources is stored;
                    // otherwise only a selection using the dp_143 size for both values is posted.
                    if (editState == null) {
                        cutout.menuViewModel.editState.liveData.value = EditorState.Size(
                            cutout.resources.getDimension(R.dimen.dp_85).toInt(),
                            cutout.resources.getDimension(R.dimen.dp_170).toInt(),
                            cutout.resources.getDimension(R.dimen.dp_143).toInt()
                        )
                    } else {
                        val dim = cutout.resources.getDimension(R.dimen.dp_143).toInt()
                        cutout.menuViewModel.postSelection(dim, dim, false, floatArrayOf(0f, 0f, 1f))
                    }
                    // Posted to the list's message queue, so the task runs after this handler
                    // returns.
                    binding.rvCutoutList.post(EnhanceResultTask(cutout))
                    GLTouchManager.getInstance().isDrawableEnabled = true
                }
            }

            else -> {
                val fragment = fragment as EnhanceExportFragment
                val show = p1 as Boolean
                if (show) {
                    val hostActivity = fragment.requireActivity()
                    val fragmentManager = hostActivity.supportFragmentManager
                    // Looking up the tag first keeps a repeated true from stacking a second
                    // dialog.
                    var dialog = fragmentManager.findFragmentByTag("AreaProcessingDialog") as? AreaProcessingDialog
                    if (dialog == null) {
                        // A show after state is saved would throw, so the request is dropped and
                        // areaDialog is left unchanged.
                        if (fragmentManager.isStateSaved) return
                        dialog = AreaProcessingDialog()
                        dialog.show(fragmentManager, "AreaProcessingDialog")
                    }
                    fragment.areaDialog = dialog
                } else {
                    val hostActivity = fragment.requireActivity()
                    val fragmentManager = hostActivity.supportFragmentManager
                    // Prefers the stored reference and falls back to the tag lookup; the field is
                    // cleared even when no dialog was found.
                    var dialog = fragment.areaDialog
                    if (dialog == null) {
                        dialog = fragmentManager.findFragmentByTag("AreaProcessingDialog") as? AreaProcessingDialog
                    }
                    dialog?.dismiss()
                    fragment.areaDialog = null
                }
            }
        }
    }
}
