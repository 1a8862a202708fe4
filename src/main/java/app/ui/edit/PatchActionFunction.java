/*
 * Function1 callback whose kind chooses one of three handlers. Kind 0 handles a click on an
 * AIRemoveFragment. After the shared 300 ms debounce and a busy check, it mirrors the first patch
 * item whose visible2 is false, toggles the flipped brush property of the current item, and marks
 * the view model and panel state as processing. Kind 1 reacts to capture UI state on a
 * BodyManualAdjustFragment: while capturing it shows the overlay, otherwise it may unblock touch
 * and hide the overlay, then posts a ResetEvent. Any other kind refreshes an eye light list from
 * an EyeMenuResponse and scrolls to the selected item when ready.
 */
package app.ui.edit;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import app.adjust.AdjustType;
import app.edit.BrushProperty3;
import app.events.EventBus;
import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.utils.normal.TimingState;
import app.container.ContainerMatrixState;
import app.editor2.EditorManager;
import app.edit.viewmodel.AIRemoveViewModel;
import app.edit.viewmodel.CaptureViewModel;
import app.edit.viewmodel.MakeupEyeViewModel;
import app.events.model.ResetEvent;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import layout.CropRegionTracker;
import logging.Logger2;
import app.collage.ItemGroup;
import app.model2.PatchItem;

public final class PatchActionFunction implements Function1 {
    public final int kind;
    public final androidx.fragment.app.Fragment target;

    public /* synthetic */ PatchActionFunction(androidx.fragment.app.Fragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            case 0: {
                AIRemoveFragment fragment = (AIRemoveFragment) this.target;
                View view = (View) p0;

                long now = System.currentTimeMillis();
                long elapsed = Math.abs(now - TimingState.startTime);
                if (elapsed < 300) return Unit.INSTANCE;
                TimingState.startTime = now;

                // The timestamp is already updated at this point, so a click dropped as busy still
                // delays the next click by 300 ms.
                if (fragment.isBusy()) return Unit.INSTANCE;

                AIRemoveViewModel viewModel = fragment.getViewModel();
                viewModel.removeCache.getClass();

                // Mirror the first patch not marked as skipped horizontally around its center.
                for (PatchItem patchItem : EditorManager.getInstance(AppApplication.appContext).itemState.patchItems) {
                    if (patchItem.visible2) {
                        continue;
                    }

                    // The brush property toggled here belongs to the editor's current item, not to
                    // the patch found by the loop.
                    BrushProperty3 props = EditorManager.getInstance(AppApplication.appContext).currentItem().getBrushProperty();
                    props.flipped = !props.flipped;
                    Logger2.info("updatePatchItem", "onPatchItemFlip = " + props.flipped);

                    float centerX = patchItem.getDstCenterX();
                    float centerY = patchItem.getDstCenterY();

                    CropRegionTracker tracker = CropRegionTracker.getInstance();
                    RectF bounds = tracker.bounds;
                    // The destination center is shifted by the tracker bounds' left and top before
                    // mapping. For example, a center of (50, 40) with left 10 and top 20 gives
                    // (60, 60).
                    float offsetX = centerX + bounds.left;
                    float offsetY = centerY + bounds.top;

                    float[] mapped = new float[2];
                    float[] src = new float[2];
                    src[0] = offsetX;
                    src[1] = offsetY;
                    // The mapped point is used below as the pivot for mirroring the rotation
                    // matrix.
                    ContainerMatrixState.INSTANCE.getRectMatrix().mapPoints(mapped, src);

                    PointF point = new PointF(mapped[0], mapped[1]);

                    synchronized (patchItem) {
                        float centerX2 = patchItem.getDstCenterX();
                        float centerY2 = patchItem.getDstCenterY();

                        synchronized (patchItem) {
                            // Scaling x by -1 around the destination center mirrors the patch
                            // horizontally and keeps the center in place. dstPoints are then
                            // recomputed from srcPoints through the new transform.
                            patchItem.transform.postScale(-1.0f, 1.0f, centerX2, centerY2);
                            patchItem.transform.mapPoints(patchItem.dstPoints, patchItem.srcPoints);
                            // Flipping twice restores both the transform and this flag.
                            patchItem.flippedH = !patchItem.flippedH;
                        }
                        patchItem.rotationMatrix.postScale(-1.0f, 1.0f, point.x, point.y);
                    }

                    // Only the first matching patch is flipped.
                    break;
                }

                // Processing is set even when no patch matched and nothing was flipped.
                viewModel.setProcessing(true);
                fragment.getPanelState().uiState.processingState.setValue(Boolean.TRUE);

                return Unit.INSTANCE;
            }
            case 1: {
                BodyManualAdjustFragment fragment = (BodyManualAdjustFragment) this.target;
                CaptureViewModel.CaptureUIState state = (CaptureViewModel.CaptureUIState) p0;

                // isBusy follows the capturing flag on every state update.
                fragment.isBusy = state.getCapturing();
                Logger2.log(4, " isOperating ", " state.saving : " + fragment.isBusy + " ");

                if (state.getCapturing()) {
                    fragment.setOverlayVisible(true);
                } else {
                    // Touch is unblocked and the overlay hidden in every case except ready and not
                    // restored, where both are left as they are.
                    if (!fragment.isReady || fragment.isRestored) {
                        if (fragment.isReady && fragment.isRestored) {
                            fragment.setTouchBlocked(false);
                            fragment.setOverlayVisible(false);
                        } else {
                            fragment.setTouchBlocked(false);
                            fragment.setOverlayVisible(false);
                        }
                    }

                    // The ResetEvent is posted for every state that is not capturing, whichever
                    // branch ran above.
                    EventBus bus = EventBus.getInstance();
                    ResetEvent event = new ResetEvent(6);
                    bus.getClass();
                    EventBus.post(event);
                }

                return Unit.INSTANCE;
            }
            default: {
                EyeLightListFragment fragment = (EyeLightListFragment) this.target;
                MakeupEyeViewModel.EyeMenuResponse response = (MakeupEyeViewModel.EyeMenuResponse) p0;

                // A null response skips the list update but still allows the scroll below.
                if (response != null) {
                    ItemGroup group = fragment.getEditViewModel2().findItemByType(AdjustType.EYE_LIGHT);

                    // If no eye light group is found, the adapter keeps its current list.
                    if (group != null) {
                        List items = (List) group.getItems();
                        fragment.getEyeAdapter().submitList(items);
                    }
                }

                boolean ready = fragment.isReady();
                if (ready) {
                    fragment.scrollToSelectedItem();
                }

                return Unit.INSTANCE;
            }
        }
    }
}
