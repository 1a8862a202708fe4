/*
 * Closes the curve list. It shows loading, removes the edit layout, and tells the menu whether
 * edit history has an operation so compare and undo/redo match it. It then hides the panel and the
 * list, and finally runs leftCallback if one is set.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentCurveListBinding
import app.compare.CompareMode
import app.viewmodel3.ImageEditingViewModel2
import app.editor2.EditorManager

class CurveListCallback(val fragment: CurvesFragment) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        fragment.setLoading(true)
        fragment.removeEditLayout()
        val operateRecord = EditorManager.getInstance(fragment.appContext).editHistory.hasOperation()
        fragment.editViewModel.requestMenuEvent(
            CompareMode.CompareAndUndoRedo,
            operateRecord
        )
        fragment.hidePanel()
        BaseEditFragment4.postVisibility(
            fragment,
            fragment.binding!!.rvCurveList,
            false
        )
        fragment.leftCallback?.invoke()
    }
}
