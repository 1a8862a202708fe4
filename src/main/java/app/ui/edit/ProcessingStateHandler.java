/*
 * Routes a SeekbarControlInfo to the reshape controller, passing addToHistory as the second
 * argument and only while the fragment is attached. A user change with addToHistory set may also
 * log a module label, and for id 5004 it posts loading.
 */
package app.ui.edit;

import logging.Logger2;
import mesh.ComputeState;
import app.analytics2.ModulesEventHelper;
import app.makeup.state.SeekbarControlInfo;
import app.edit.viewmodel.ReshapeViewModel;

public final class ProcessingStateHandler implements kotlin.jvm.functions.Function1 {
    public final ReshapeFragment fragment;
    public ProcessingStateHandler(ReshapeFragment fragment) { this.fragment = fragment; }
    @Override public Object invoke(final Object obj) {
        SeekbarControlInfo seekbarControlInfo = (SeekbarControlInfo)obj;
        boolean addToHistory = seekbarControlInfo.getAddToHistory();
        float intensity = seekbarControlInfo.getIntensity();
        boolean fromUser = seekbarControlInfo.getFromUser();
        ReshapeFragment owner = fragment;
        if (addToHistory) {
            if (owner.isAdded()) {
                owner.getReshapeViewModel().reshapeController.onIntensityChanged(intensity, true, fromUser);
                // A zero intensity is not logged. The label follows the controller's current
                // property key: 5003 gives "Bloat" and 5007 gives "Lite", while any key not listed
                // leaves the label empty and adds no event.
                if (fromUser && intensity != 0.0f) {
                    int reshapeType = owner.getReshapeViewModel().reshapeController.getNowPropertyKey();
                    String label = "";
                    if (reshapeType != 5007) {
                        switch (reshapeType) {
                            case 5001: label = "Reshape"; break;
                            case 5002: label = "Detail"; break;
                            case 5003: label = "Bloat"; break;
                            case 5004: label = "Recovery"; break;
                        }
                    } else {
                        label = "Lite";
                    }
                    if (label.length() != 0) { ModulesEventHelper.INSTANCE.addEvent(label); }
                }
            }
            // Unlike the branch above, this runs even when the fragment is detached. It checks the
            // info's id, not the property key, and posts true to loadingState.
            if (fromUser && seekbarControlInfo.getId() == 5004) {
                ComputeState state = ComputeState.Progress;
                ReshapeViewModel viewModel = owner.getReshapeViewModel();
                Logger2.log(4, "ReshapeViewModel", " notifyMeshComputeStart ");
                viewModel.loadingState.postValue(true);
            }
        } else if (owner.isAdded()) {
            owner.getReshapeViewModel().reshapeController.onIntensityChanged(intensity, false, fromUser);
        }
        return kotlin.Unit.INSTANCE;
    }
}
