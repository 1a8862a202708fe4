/*
 * Deletes the selected node of the active tone curve, moves the selection to the previous node,
 * notifies the curve listener and redraws. Afterwards the fragment animates and the curves view
 * model is marked as processing.
 */
package app.ui.edit;

import android.view.View;
import com.alnolix.midaza.widget.tonecurve.ToneCurveView;
import ui.curve.ControlPoint;
import ui.curve.CurveEditor;
import app.edit.viewmodel.SelectiveAdjustViewModel;

public final class ToneCurveDeleteListener implements android.view.View.OnClickListener {
    public final CurvesFragment host;
    public ToneCurveDeleteListener(CurvesFragment host) { this.host = host; }
    @Override public void onClick(View view) {
        CurvesFragment fragment = this.host;
        ToneCurveView curveView = fragment.getToneCurveView();
        if (curveView != null) {
            CurveEditor curve = curveView.getCurveByType(curveView.selectedToneCurveType);
            // Curves with two points or fewer are left unchanged, so the last two points cannot be
            // deleted.
            if (curve.points.size() > 2) {
                int selectedIndex = curveView.selectedNodeIndex;
                // The index must be valid in both points and displayPoints, and both lists lose
                // the entry at the same index so they stay aligned.
                if (selectedIndex >= 0 && selectedIndex < curve.points.size() && curveView.selectedNodeIndex < curve.displayPoints.size()) {
                    curve.points.remove(curveView.selectedNodeIndex);
                    curve.displayPoints.remove(curveView.selectedNodeIndex);
                }
                int newIndex = curveView.selectedNodeIndex - 1;
                curveView.selectedNodeIndex = newIndex;
                // The selection moves back one and is clamped at 0. For example, deleting index 2
                // selects index 1, and deleting index 0 selects the new first node.
                if (newIndex < 0) {
                    curveView.selectedNodeIndex = 0;
                }
                ControlPoint point = curve.displayPoints.get(curveView.selectedNodeIndex);
                point.selected = true;
                ToneCurveView.OnToneCurveListener listener = curveView.listener;
                if (listener != null) {
                    int selectedToneCurveType = curveView.selectedToneCurveType;
                    CurveEditor selectedCurve = curveView.getCurveByType(selectedToneCurveType);
                    listener.onCurveSelected(selectedToneCurveType, selectedCurve);
                }
                curveView.postInvalidate();
            }
            fragment.animateCurveChange();
            SelectiveAdjustViewModel model = fragment.fetchCurvesViewModel();
            model.setProcessing(true);
        }
    }
}
