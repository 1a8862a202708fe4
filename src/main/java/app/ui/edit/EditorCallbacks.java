/*
 * Kotlin Function1 callback whose work is picked by mode, with each branch returning Unit. Mode 0
 * takes a list load result and, on success or completion, rebuilds an AI-enhance fragment's menu
 * items and updates the node at the reported index. Mode 1 registers show and hide consumers on
 * the cutout view model. Any other mode asks the edit activity for a GL re-render, unless it is
 * restoring or destroyed, or its edit history is ready, in which case it only flags the render as
 * pending.
 */
package app.ui.edit;

import android.opengl.GLSurfaceView;
import android.view.View;

import app.activity.callbacks.ImageEditResetInvoke;
import app.editor2.EditorManager;
import app.executor.DeferredTaskQueue;
import logging.Logger2;
import app.menu.BaseMenuItem;
import app.result.ListResult;
import app.result.LoadState;
import app.image.DisplayUtils;
import com.alnolix.midaza.databinding.ActivityEditBinding;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import kotlin.Unit;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class EditorCallbacks implements Function1 {
    private final int mode;

    private final Object target;

    public EditorCallbacks(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        Unit result;

        switch (mode) {
            case 0: {
                AiEnhanceEditFragment fragment = (AiEnhanceEditFragment) this.target;
                ListResult listResult = (ListResult) value;
                LoadState status = listResult.status;

                // Other load states only return Unit.
                if (status == LoadState.SUCCESS || status == LoadState.COMPLETE) {
                    List list = listResult.list;
                    if (list != null) {
                        // count is used as an index into list, so it must be below the list size
                        // or get throws. For example, count 2 with three items updates the third
                        // item.
                        int index = listResult.count;
                        fragment.updateMenuItems(DisplayUtils.getScreenWidth(fragment.getContext()), index, list);
                        fragment.getAiEditViewModel().updateItemNode(index, (BaseMenuItem) list.get(index), 0L);
                    }
                }
                result = Unit.INSTANCE;
                break;
            }
            case 1: {
                BackgroundCutoutFragment fragment = (BackgroundCutoutFragment) this.target;
                Boolean state = (Boolean) value;
                // Each call registers new consumer instances built around this fragment.
                fragment.getCutoutViewModel().observe(new ShowDelayDlConsumer(fragment), new HideDlConsumer(fragment));
                result = Unit.INSTANCE;
                break;
            }
            default: {
                ImageEditActivity activity = (ImageEditActivity) this.target;
                Boolean state = (Boolean) value;
                int defaultCode = ImageEditActivity.defaultCode;

                // The checks run in order: a pending restore or a destroyed activity skip
                // rendering, and a ready edit history only sets glRenderPending instead of
                // rendering now.
                if (activity.restoreRequired) {
                    result = Unit.INSTANCE;
                } else if (activity.destroyed) {
                    result = Unit.INSTANCE;
                } else if (EditorManager.getInstance(activity).editHistory.ready) {
                    activity.glRenderPending = true;
                    result = Unit.INSTANCE;
                } else {
                    // With captureProtected the reset invoke goes through the deferred queue's
                    // runOrQueue, and otherwise the edit view model is made non-interactive.
                    if (activity.captureProtected) {
                        Logger2.log(4, activity.tag, "force requestRender");
                        DeferredTaskQueue.Companion.getInstance().runOrQueue(new ImageEditResetInvoke(activity));
                    } else {
                        Logger2.log(4, activity.tag, " requestRenderExceptEffects ");
                        activity.getEditViewModel().setInteractive(false);
                    }

                    // The binding and each view are null-checked, so a missing one only skips its
                    // own step.
                    ActivityEditBinding binding = (ActivityEditBinding) activity.binding;
                    if (binding != null) {
                        View control = binding.touchControlView;
                        if (control != null) {
                            control.invalidate();
                        }
                    }

                    ActivityEditBinding binding2 = (ActivityEditBinding) activity.binding;
                    if (binding2 != null) {
                        GLSurfaceView surface = binding2.surfaceview;
                        if (surface != null) {
                            // The touch overlay is invalidated on the view side first, then
                            // requestRender asks the GLSurfaceView for a new frame.
                            surface.requestRender();
                        }
                    }

                    result = Unit.INSTANCE;
                }
                break;
            }
        }
        return result;
    }
}
