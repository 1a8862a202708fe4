/*
 * Resets the selected tone curve to its defaults, both in the view and in the controller's tone
 * curve property. It then reprocesses the adjust layer and logs the change, after which the
 * fragment animates and refreshes its buttons.
 */
package app.ui.edit;

import app.adjust2.CurvesToolValue2;
import android.view.View;
import com.alnolix.midaza.widget.tonecurve.ToneCurveView;
import ui.curve.CurveEditor;
import app.events.EventBus;
import app.model2.ShapeItem;
import app.editor3.LayerItemUtil;
import app.editor4.ToneCurveController;
import app.edit.viewmodel.SelectiveAdjustViewModel;

public final class ToneCurveResetListener implements android.view.View.OnClickListener {
    public final CurvesFragment host;
    public ToneCurveResetListener(CurvesFragment host) { this.host = host; }
    @Override public void onClick(View view) {
        CurvesFragment fragment = this.host;
        ToneCurveView curveView = fragment.getToneCurveView();
        if (curveView != null) {
            CurveEditor curve = curveView.getCurveByType(curveView.selectedToneCurveType);
            // The selection is cleared before the reset. A null curve skips the reset in the view,
            // but the controller reset below still runs.
            curveView.selectedNodeIndex = -1;
            if (curve != null) {
                curve.points.clear();
                curve.points.addAll(curve.defaultPoints);
                // Display points are rebuilt from the restored points, so the drawing matches the
                // defaults.
                curve.displayPoints = curve.toDisplayPoints();
                curveView.postInvalidate();
            }
            SelectiveAdjustViewModel model = fragment.fetchCurvesViewModel();
            int selectedType = curveView.getSelectedToneCurveType();
            ToneCurveController controller = model.getController();
            ShapeItem adjustItem = controller.getAdjustItem();
            CurvesToolValue2 toneCurveProperty = controller.getToneCurveProperty2();
            // Type 0 maps to luminance, 1 to red, 2 to green and 3 to blue. Any other type resets
            // no channel but still reprocesses the layer.
            if (selectedType == 0) {
                toneCurveProperty.luminanceCurve.resetPoints();
            } else if (selectedType == 1) {
                toneCurveProperty.redCurve.resetPoints();
            } else if (selectedType == 2) {
                toneCurveProperty.greenCurve.resetPoints();
            } else if (selectedType == 3) {
                toneCurveProperty.blueCurve.resetPoints();
            }
            LayerItemUtil.INSTANCE.syncAdjustLayerVisibility(adjustItem);
            LayerItemUtil.INSTANCE.processAdjustLayer(adjustItem, false, false);
            app.editor.EventLogger.log(true, EventBus.getInstance());
        }
        // These calls run even when the curve view is null.
        fragment.animateCurveChange();
        fragment.updateButtonStates();
    }
}
