/*
 * Throttled click that confirms face edits on a BottomFaceFragment. In panel mode 3 it may first
 * show a preset guide. It then either lets the editor view model reset the edit, or saves a
 * processed bitmap and logs a presets event when a stored preset has a strength for which
 * isWithin(0.0f) is false, or otherwise resets the face view model. In other panel modes it posts
 * CancelApplyRequest(true, false).
 */
package app.ui.edit;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository;
import com.alnolix.midaza.utils.normal.TimingState;

import app.viewmodel3.PageNavigationViewModel;
import app.capture2.BitmapProcessor;
import app.analytics2.ModulesEventHelper;
import app.events.EventBus;
import app.detect.FaceAdjustProperty;
import app.detect.StrengthValue;
import app.facedetect.FaceDetectProcessorWrapper;
import app.container.ContainerMatrixState;
import app.ui.PresetGuideFragment;
import app.makeup.state.CancelApplyRequest;
import app.storage2.AppDataStorage;
import app.editor.EventLogger;
import app.version.Version;
import app.version.VersionFactory;
import app.face.FaceViewModel;
import app.edit.viewmodel.PreviewLoadListener;

import java.util.Collection;
import java.util.LinkedHashMap;

public final class ThrottledPresetClickListener implements View.OnClickListener {
    public final BottomFaceFragment owner;

    public ThrottledPresetClickListener(BottomFaceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        long _now = System.currentTimeMillis();
        if (Math.abs(_now - TimingState.startTime) >= 300L) {
            TimingState.startTime = _now;
            BottomFaceFragment owner = this.owner;
            if (owner.isReadyForInput()) {
                if (owner.getPanelMode() == 3) {
                    // The counter rises by one per click up to 2 and then stays there, and the
                    // guide opens only when it reads 1 afterward. The first click moves it from 0
                    // to 1 and shows the guide. The second click (1 to 2) and any later click (at
                    // 2) go on to the checks below.
                    int visitCount = AppDataStorage.getDefaultPrefs().getInt("auto_show_face_preset_times", 0);
                    if (visitCount < 2) {
                        AppDataStorage.getDefaultPrefs().putInt("auto_show_face_preset_times", visitCount + 1);
                    }
                    if (AppDataStorage.getDefaultPrefs().getInt("auto_show_face_preset_times", 0) == 1) {
                        AppCompatActivity ctx = owner.getHostActivity();
                        ctx.runOnUiThread(new ImageEditRunnable2(ctx));
                        // The guide is opened through the activity-scoped PageNavigationViewModel,
                        // so the same instance serves other fragments of that activity.
                        new androidx.lifecycle.ViewModelProvider(owner.requireActivity()).get(PageNavigationViewModel.class).navigateWithAnimation((Class<Object>) (Class) PresetGuideFragment.class, null, 0, 0, 0, 0);
                        return;
                    }
                    // When tryResetEdit returns true, only the "Face_Adjust" event is logged and
                    // nothing else runs.
                    if (owner.getEditorViewModel().tryResetEdit()) {
                        EventLogger.log("Face_Adjust", EventBus.getInstance());
                        return;
                    }
                    if (owner.isReadyForInput()) {
                        owner.getFaceViewModel();
                        FaceDetectProcessorWrapper.Companion.getInstance().deleteObservers();
                        FaceViewModel vm = owner.getFaceViewModel();
                        LinkedHashMap m = vm.presetStore.items;
                        if (!m.isEmpty()) {
                            // Presets are scanned in the LinkedHashMap's insertion order. Entries
                            // with null or empty strength arrays are skipped, and the first
                            // strength for which isWithin(0.0f) is false ends the click with a
                            // save.
                            for (FaceAdjustProperty entry : (Collection<FaceAdjustProperty>) m.values()) {
                                StrengthValue[] values = entry.strengths;
                                if (values != null && values.length != 0) {
                                    int value = 0;
                                    while (true) {
                                        StrengthValue[] current = entry.strengths;
                                        if (value >= current.length) {
                                            break;
                                        }
                                        if (!current[value].isWithin(0.0f)) {
                                            // The event name is "Presets_Y" when
                                            // checkHasApplyPreset is true and "Presets_N"
                                            // otherwise.
                                            String eventToken = FacePageInfoRepository.Companion.getInstance().checkHasApplyPreset() ? "Y" : "N";
                                            String pendingEvent = ModulesEventHelper.INSTANCE.getCurrentModule();
                                            ModulesEventHelper.INSTANCE.addEvent("Presets_".concat(eventToken));
                                            ModulesEventHelper.INSTANCE.flushEvents();
                                            Version version = VersionFactory.INSTANCE.buildVersion(com.google.android.play.core.integrity.EditStepTypes.e, 3);
                                            // processAndSave receives the built version and a
                                            // PreviewLoadListener for the same view model and
                                            // version.
                                            BitmapProcessor.Companion.getInstance().processAndSave(version, new PreviewLoadListener(vm, version));
                                            owner.getFaceViewModel().busy = true;
                                            ContainerMatrixState.INSTANCE.resetFocusPoint();
                                            return;
                                        }
                                        value++;
                                    }
                                }
                            }
                        }
                        // Reached when the store is empty or no strength failed the isWithin test,
                        // so the face view model is reset instead of saving.
                        vm.reset();
                        owner.getFaceViewModel().busy = true;
                        ContainerMatrixState.INSTANCE.resetFocusPoint();
                        return;
                    }
                } else {
                    owner.getFaceViewModel().getCancelApplyRequest().postValue(new CancelApplyRequest(true, false));
                }
            }
        }
    }
}
