/*
 * Packs a type code and two untyped payloads into a Runnable so a guide-screen update can be
 * posted for later. In the default branch, run builds a new exposure tracker from the loaded items
 * and reports exposure for the rows now visible. It then stores the scroll position and the target
 * position on the fragment's view model.
 */
package com.adjust.sdk;

import android.view.View;


import app.ui.GuideFragment2;
import app.model.GuideTargetTracker;
import app.ui.edit.ListLoader;
import app.viewmodel3.GuideViewModel;
import exposure.ExposureReporter;
import app.tracking.PresetExposureTracker;

/**
 * Runs one of three actions picked by type; target and arg must hold the types that case casts to, or run
 * throws ClassCastException. Any value other than 0 or 1 runs the guide-screen update.
 */
public final class GuideDataUpdateTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;

    public GuideDataUpdateTask(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            default: {
                GuideFragment2 that = (GuideFragment2) target;
                ListLoader.Loaded<GuideTargetTracker> it = (ListLoader.Loaded<GuideTargetTracker>) arg;
                // The whole update is skipped once the fragment is no longer added, so a late load
                // result is dropped.
                if (that.isAdded()) {
                    that.setGuideData(new PresetExposureTracker(new ExposureReporter(), it.getItems()));
                    // The new tracker has to be installed first, because track is called on
                    // whatever getGuideData returns.
                    that.getGuideData().track(that.getScrollHelper(), that.getLayoutManager().findFirstVisibleItemPosition(), that.getLayoutManager().findLastVisibleItemPosition());
                    int firstVisibleItemPosition = that.getLayoutManager().findFirstVisibleItemPosition();
                    View firstChildView = that.getLayoutManager().findViewByPosition(firstVisibleItemPosition);
                    // This is the pixel offset of the first visible row's top edge. It falls back
                    // to 0 when no view is bound, e.g. when an empty list reports position -1.
                    int offset = firstChildView != null ? firstChildView.getTop() : 0;
                    that.getViewModel().saveScrollPosition(firstVisibleItemPosition, offset);
                    GuideViewModel viewModel = that.getViewModel();
                    int targetPosition = that.getTargetPosition();
                    // The target position is written both to the view model's field and to
                    // savedState under the key "TargetPosition".
                    viewModel.getTargetPosition().set(targetPosition);
                    viewModel.savedState.save(targetPosition, "TargetPosition");
                }
                break;
            }
        }

    }

}
