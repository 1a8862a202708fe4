package com.adjust.sdk;

import android.view.View;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAd;

import app.ui.GuideFragment2;
import app.viewmodel3.GuideViewModel;
import exposure.ExposureReporter;
import exposure.PresetExposureTracker;

/**
 * Runs one of three actions picked by a; b and c must hold the types that case casts to, or run
 * throws ClassCastException. Any value other than 0 or 1 runs the guide-screen update.
 */
public final class z_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public z_2(int type, Object target, Object arg) {
        this.a = type;
        this.b = target;
        this.c = arg;
    }

    @Override
    public final void run() {
        switch (a) {
            case 0: {
                ActivityHandler.U((AdjustThirdPartySharing) c, (ActivityHandler) b);
                break;
            }
            case 1: {
                MaxFullscreenAdImpl.b_2.b((MaxFullscreenAdImpl.b_2) b, (MaxAd) c);
                break;
            }
            default: {
                GuideFragment2 that = (GuideFragment2) b;
                GuideViewModel.UiState it = (GuideViewModel.UiState) c;
                // The whole update is skipped when the fragment is no longer added.
                if (that.isAdded()) {
                    // Each run replaces the previous tracker and feeds it the current visible
                    // range at once.
                    that.guideData = new PresetExposureTracker(new ExposureReporter(), it.presets);
                    that.guideData.track(that.scrollHelper, that.layoutManager.findFirstVisibleItemPosition(), that.layoutManager.findLastVisibleItemPosition());
                    int firstVisibleItemPosition = that.layoutManager.findFirstVisibleItemPosition();
                    View firstChildView = that.layoutManager.findViewByPosition(firstVisibleItemPosition);
                    // The offset falls back to 0 when the first visible position has no laid-out
                    // view.
                    int offset = firstChildView != null ? firstChildView.getTop() : 0;
                    that.getViewModel().updateScrollPosition(firstVisibleItemPosition, offset);
                    GuideViewModel viewModel = that.getViewModel();
                    int targetPosition = that.targetPosition;
                    // The same target position goes to live state and to saved state under the key
                    // "TargetPosition".
                    viewModel.targetPositionState.update(targetPosition);
                    viewModel.savedState.save(targetPosition, "TargetPosition");
                }
                break;
            }
        }

    }

}
