/*
 * Kotlin function reused by five screens, with its type choosing the fragment it drives and the
 * kind of argument. Type 0 syncs an AI enhance screen's reward state and, when the reward stops
 * loading during a running enhance, shows the processing dialog with the current task state. Type
 * 1 hides loading when a save ends, and type 2 logs a search error and shows it. Type 3 switches a
 * reshape screen's mode, binds a GL touch operation for each mode id and applies the stored
 * parameter. Any other type logs the free trial flags and launches billing for a fixed product id.
 */
package app.ui.edit;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alnolix.midaza.widget.gl_touch.GLTouchManager;
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler;

import logging.Logger2;
import app.imagefilter.LogHelper;
import app.collage.ToggleMenuItem;
import app.navigation.FragmentNavigator;
import app.ui.aiprocessing.AiEnhanceProcessingFragment;
import app.purchase.ui.FreeTrialState;
import app.purchase.ui.ProFreeTrailFragment;
import app.coordinator.CoordinatorReshapeFragment;
import app.makeup.state.RewardState;
import selective.ScopeItem;
import touchmode.TouchMode;
import app.edit.viewmodel.AIEnhanceViewModel;
import app.edit.viewmodel.BaseEditViewModel;

public final class ViewStateHandler implements kotlin.jvm.functions.Function1 {
    /**
     * 0 to 3 pick the enhance, save, search and reshape paths, and every other value the free
     * trial path; the held fragment must be the class that path casts to.
     */
    public final int type;
    public final Fragment fragment;

    public ViewStateHandler(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int type = this.type;
        Fragment fragment = this.fragment;
        switch (type) {
            case 0:
                AiEnhanceEditFragment aiEnhanceEditFragment = (AiEnhanceEditFragment) fragment;
                RewardState rewardState = (RewardState) obj;
                // A null reward state does nothing, not even a log.
                if (rewardState == null) {
                    return kotlin.Unit.INSTANCE;
                }
                boolean loading = rewardState.getLoading();
                Logger2.debug("AIEditEnhanceFragment", "rewardState = " + rewardState);
                // The pending flag follows loading directly: true while the reward loads, false
                // after.
                aiEnhanceEditFragment.setRewardPending(loading);
                // Both must hold: e.g. with the processor running and loading false the dialog is
                // shown, while running with loading true only updates the flag.
                if (aiEnhanceEditFragment.getAiEditViewModel().getEnhanceProcessor().getRunning() && !loading) {
                    AIEnhanceViewModel.TaskState taskState = aiEnhanceEditFragment.getAiEditViewModel().getEnhanceFlow().getValue();
                    // With no task state yet, no dialog is shown.
                    if (taskState != null) {
                        int state = taskState.getState();
                        Logger2.debug("AIEditEnhanceFragment", "subscribeAiProcessingState state = " + state);
                        // The dialog is shown before the lookup below; if no
                        // AiEnhanceProcessingFragment is found, the state is not forwarded.
                        aiEnhanceEditFragment.showProcessDialog();
                        Fragment found = FragmentNavigator.findFragment(aiEnhanceEditFragment.getHostActivity(), AiEnhanceProcessingFragment.class);
                        if (found != null) {
                            ((AiEnhanceProcessingFragment) found).updateStatus(state);
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                BaseEditFragment3 baseEditFragment3 = (BaseEditFragment3) fragment;
                // Only the end of a save is handled; a save in progress leaves loading as it is.
                if (!((BaseEditViewModel.SaveUIState) obj).getSaving()) {
                    baseEditFragment3.showLoading(false);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                FunctionSearchSheet functionSearchSheet = (FunctionSearchSheet) fragment;
                Throwable throwable = (Throwable) obj;
                kotlin.text.Regex regex = FunctionSearchSheet.digitPattern;
                // The throwable is logged before the sheet shows its error state.
                Logger2.error("FunctionSearchFragment", "function search exception", throwable);
                functionSearchSheet.showError();
                return kotlin.Unit.INSTANCE;
            case 3:
                CoordinatorReshapeFragment coordinatorReshapeFragment = (CoordinatorReshapeFragment) fragment;
                ToggleMenuItem toggleMenuItem = (ToggleMenuItem) obj;
                // A null item changes nothing.
                if (toggleMenuItem != null) {
                    // The item's getMinWidth value serves as the mode id, e.g. 5001.
                    int id = toggleMenuItem.getMinWidth();
                    // Choosing the current mode skips the touch rebinding but still runs the
                    // parameter reset and applyConfig below.
                    if (coordinatorReshapeFragment.getMode() != id) {
                        coordinatorReshapeFragment.setMode(id);
                        Logger2.log(4, " CoordinatorReshapeFragment ", " clickUpdateLayout id " + id + " ");
                        // Stored parameter for this id; mapProgress turns it into a scale for the
                        // ids that set one.
                        float strength = coordinatorReshapeFragment.getViewModel().getParam(id);
                        CoordinatorReshapeFragment.Companion scaleMapper = CoordinatorReshapeFragment.Companion;
                        // Ids without a case bind no touch operation here, though the mode has
                        // already changed.
                        switch (id) {
                            case 5001: {
                                // 5001 and 5002 differ only in scaleX, 0.25 versus 0.15; both take
                                // their scale from the stored parameter.
                                float scale = scaleMapper.mapProgress(strength, id);
                                ScopeItem scopeItem = new ScopeItem();
                                scopeItem.setScaleX(0.25f);
                                scopeItem.setAlpha(0.005f);
                                scopeItem.setScale(scale);
                                // "#FFFFFF" parses to opaque white for the stroke.
                                scopeItem.setStrokeColor(Color.parseColor("#FFFFFF"));
                                GLTouchManager touchManager = GLTouchManager.getInstance();
                                PreviewTouchHandler.ConfigParams params = new PreviewTouchHandler.ConfigParams();
                                params.setEnabled(true);
                                params.setActive(true);
                                // Apply type 1, as for 5002 and 5004; 5003 and 5007 use 0.
                                params.setApplyType(1);
                                params.setSettings(scopeItem);
                                touchManager.bindTouchOperation(TouchMode.Circle, params);
                                break;
                            }
                            case 5002: {
                                float scale = scaleMapper.mapProgress(strength, id);
                                ScopeItem scopeItem = new ScopeItem();
                                scopeItem.setScaleX(0.15f);
                                scopeItem.setAlpha(0.005f);
                                scopeItem.setScale(scale);
                                scopeItem.setStrokeColor(Color.parseColor("#FFFFFF"));
                                GLTouchManager touchManager = GLTouchManager.getInstance();
                                PreviewTouchHandler.ConfigParams params = new PreviewTouchHandler.ConfigParams();
                                params.setEnabled(true);
                                params.setActive(true);
                                params.setApplyType(1);
                                params.setSettings(scopeItem);
                                touchManager.bindTouchOperation(TouchMode.Circle, params);
                                break;
                            }
                            case 5003: {
                                // 5003 sets no scale; it fills the shape white as well as stroking
                                // it and binds the circle-with-dots mode.
                                ScopeItem scopeItem = new ScopeItem();
                                scopeItem.setScaleX(0.25f);
                                scopeItem.setAlpha(0.005f);
                                scopeItem.fillColor = Color.parseColor("#FFFFFF");
                                scopeItem.setStrokeColor(Color.parseColor("#FFFFFF"));
                                GLTouchManager touchManager = GLTouchManager.getInstance();
                                PreviewTouchHandler.ConfigParams params = new PreviewTouchHandler.ConfigParams();
                                params.setEnabled(true);
                                params.setActive(true);
                                params.setApplyType(0);
                                params.setSettings(scopeItem);
                                touchManager.bindTouchOperation(TouchMode.CircleWithDots, params);
                                break;
                            }
                            case 5004: {
                                // 5004 matches 5001 except for scaleX 0.2 and no mapped scale.
                                ScopeItem scopeItem = new ScopeItem();
                                scopeItem.setScaleX(0.2f);
                                scopeItem.setAlpha(0.005f);
                                scopeItem.setStrokeColor(Color.parseColor("#FFFFFF"));
                                GLTouchManager touchManager = GLTouchManager.getInstance();
                                PreviewTouchHandler.ConfigParams params = new PreviewTouchHandler.ConfigParams();
                                params.setEnabled(true);
                                params.setActive(true);
                                params.setApplyType(1);
                                params.setSettings(scopeItem);
                                touchManager.bindTouchOperation(TouchMode.Circle, params);
                                break;
                            }
                            case 5007: {
                                // 5007 uses alpha 0.05, ten times the others, sets no stroke,
                                // leaves the enabled and active flags unset and binds the lite
                                // mode.
                                float scale = scaleMapper.mapProgress(strength, id);
                                ScopeItem scopeItem = new ScopeItem();
                                scopeItem.setScaleX(0.15f);
                                scopeItem.setAlpha(0.05f);
                                scopeItem.setScale(scale);
                                GLTouchManager touchManager = GLTouchManager.getInstance();
                                PreviewTouchHandler.ConfigParams params = new PreviewTouchHandler.ConfigParams();
                                params.setApplyType(0);
                                params.setSettings(scopeItem);
                                touchManager.bindTouchOperation(TouchMode.Lite, params);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    // After the switch getMode() equals id, so this zeroes the 5003 parameter
                    // whenever another id is chosen; e.g. going from 5003 to 5001 stores 0.0 for
                    // 5003.
                    if (coordinatorReshapeFragment.getMode() != 5003) {
                        coordinatorReshapeFragment.getViewModel().setParam(0.0f, 5003);
                    }
                    // For id 5003 the stored value survives because the reset above is skipped.
                    coordinatorReshapeFragment.applyConfig(coordinatorReshapeFragment.getViewModel().getParam(id), id);
                }
                return kotlin.Unit.INSTANCE;
            default:
                ProFreeTrailFragment proFreeTrailFragment = (ProFreeTrailFragment) fragment;
                View view = (View) obj;
                // The three flags feed only the log line; the product choice and the billing
                // launch below don't depend on them.
                FreeTrialState freeTrialState = proFreeTrailFragment.freeTrialState;
                boolean hasFreeTrial = freeTrialState.hasFreeTrial;
                boolean usingFreeTrial = freeTrialState.usingFreeTrial;
                boolean retainFreeTrialAvailable = freeTrialState.retainFreeTrialAvailable;
                // The last flag is passed beside the builder, together with the tag, to
                // appendAndLog.
                LogHelper.appendAndLog(new StringBuilder("btnFreeTrailLaunchBilling hasFreeTrial ").append(hasFreeTrial)
                        .append(" usingFreeTrial ").append(usingFreeTrial).append(" retainFreeTrialAvailable "),
                        retainFreeTrialAvailable, "FreeTrailProFragment");
                // The product id is set before launchBilling is called.
                proFreeTrailFragment.setSelectedProductId("midaza.bodyeditor.yearly");
                proFreeTrailFragment.launchBilling();
                return kotlin.Unit.INSTANCE;
        }
    }
}
