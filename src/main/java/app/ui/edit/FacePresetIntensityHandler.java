/*
 * Handles seek bar updates for face presets. For a user change on an added fragment it pushes the
 * new intensity into the preset view model, which re-renders the collected strength values and,
 * when the change should go into history, stores them in the face data and the history manager.
 * Afterwards a history-worthy change reapplies the adapter's selected preset if it is unlocked.
 */
package app.ui.edit;

import app.collage.PresetItem;
import app.collections.ListUtils2;
import app.detect.StrengthValue;
import app.edit.viewmodel.FacePresetViewModel;
import app.edit2.FaceAdjustUtils;
import app.editor.adapter.ResTextFrameAdapter;
import app.events.model.MessageBuilder;
import kotlin.jvm.functions.Function1;
import app.imagefilter.LogHelper;
import app.util2.AppLogger;
import app.makeup.state.SeekbarControlInfo;
import kotlin.Unit;

public final /* synthetic */ class FacePresetIntensityHandler implements Function1 {
    public final /* synthetic */ FacePresetFragment owner;

    public /* synthetic */ FacePresetIntensityHandler(FacePresetFragment facePresetFragment) {
        this.owner = facePresetFragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        PresetItem selectedItem;
        SeekbarControlInfo seekbarControlInfo = (SeekbarControlInfo) obj;
        // A null control info counts as no update.
        if (seekbarControlInfo == null) {
            return Unit.INSTANCE;
        }
        boolean addToHistory = seekbarControlInfo.getAddToHistory();
        boolean fromUser = seekbarControlInfo.getFromUser();
        FacePresetFragment facePresetFragment = this.owner;
        // Programmatic updates and detached fragments skip everything, including the preset
        // reapply below.
        if (facePresetFragment.isAdded() && fromUser) {
            FacePresetViewModel presetViewModel = facePresetFragment.getPresetViewModel();
            float intensity = seekbarControlInfo.getIntensity();
            // faceIndex is read once up front and used for the face data and history entries
            // below.
            int faceIndex = presetViewModel.faceIndex;
            LogHelper.appendAndLog(MessageBuilder.buildMessage("setIntensity ", intensity, " addToHistory ", addToHistory, " fromUser "), fromUser, "FacePresetViewModel");
            // Without a current preset nothing is rendered, but the preset reapply below can still
            // run.
            if (presetViewModel.currentPreset != null) {
                // An unchanged value is skipped unless it must be recorded, so releasing the bar
                // at its current value still adds a history step; e.g. 0.5 then 0.5 with
                // addToHistory false does nothing.
                if (intensity == presetViewModel.currentIntensity && !addToHistory) {
                    AppLogger.log("FacePresetViewModel", "setIntensity intensity is same as current value, no update needed");
                } else {
                    presetViewModel.currentIntensity = intensity;
                    presetViewModel.updateIntensity(intensity);
                    if (presetViewModel.currentPreset != null) {
                        // One array of strengths for every face state feeds both the renderer and
                        // the history record, so both see the same values.
                        StrengthValue[] strengthValues = (StrengthValue[]) FaceAdjustUtils.collectValues(presetViewModel.faceStates).toArray(new StrengthValue[0]);
                        presetViewModel.renderer.applyStrengths(strengthValues, fromUser);
                        if (fromUser && addToHistory) {
                            presetViewModel.faceData.setFaceStrengthValue(faceIndex, presetViewModel.strengthArray);
                            presetViewModel.historyManager.record(faceIndex, strengthValues);
                        }
                    }
                }
            }
            if (addToHistory) {
                ResTextFrameAdapter resTextFrameAdapter = facePresetFragment.presetAdapter;
                int selectedPosition = resTextFrameAdapter.selectedPosition;
                // A negative selection, meaning nothing is selected, yields no item and no
                // reapply.
                if (selectedPosition < 0 || selectedPosition > resTextFrameAdapter.getItemCount()) {
                    selectedItem = null;
                } else {
                    selectedItem = (PresetItem) ListUtils2.get(resTextFrameAdapter.selectedPosition, resTextFrameAdapter.items);
                }
                if (selectedItem != null) {
                    if (selectedItem.isUnlocked()) {
                        facePresetFragment.applyPreset(selectedItem);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
