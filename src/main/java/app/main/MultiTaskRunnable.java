/*
 * Runs one of three unrelated tasks on a thread, chosen by kind. Payload and extra are untyped and
 * must match the branch, or the casts throw ClassCastException. Kind 0 hands an ec_2 and a String
 * to ec_2.b. Kind 1 conditionally computes and registers a b_2.d_2 holder with its outer b_2. Any
 * other kind handles a failed face-detect registration: it logs, resets the shared detect index,
 * saves the photo URI and sends MainActivity back to normal mode.
 */
package app.main;

import android.net.Uri;
import android.os.Looper;

import com.alnolix.midaza.data.factory.NavigationRequestFactory;
import com.alnolix.midaza.ui.activity.MainActivity;
import com.google.android.exoplayer2.drm.b_2;
import com.inmobi.media.ec_2;

import app.facedetect.DetectConstants;

import app.listener3.TrackFormat;

import app.viewmodel3.NavigationViewModel;

import logging.Logger2;

import app.types.EditMode;
import utils.AppUtils;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Only 0 and 1 have their own branches. 2, set by the two-argument constructor, and every
     * other value fall through to the face-detect failure branch.
     */
    public final int kind;
    public final Object payload;
    public final Object extra;

    public MultiTaskRunnable(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int taskKind = kind;
        Object taskPayload = payload;
        Object taskExtra = extra;
        switch (taskKind) {
            case 0:
                ec_2.b((ec_2) taskPayload, (String) taskExtra);
                return;
            case 1:
                {
                    b_2.d_2 holder = (b_2.d_2) taskPayload;
                    TrackFormat format = (TrackFormat) taskExtra;
                    b_2 outer = holder.this$0;
                    // The holder's work is done only when outer.p is nonzero and holder.d is
                    // false. Otherwise the task returns without touching the holder.
                    if (outer.p != 0 && !holder.d) {
                        Looper looper = outer.t;
                        // getClass makes a null outer.t fail with a NullPointerException here,
                        // before f runs.
                        looper.getClass();
                        // f's result is stored in holder.c before the holder is added to outer.n,
                        // so the registered holder already carries it.
                        holder.c = outer.f(looper, holder.b, format, false);
                        outer.n.add(holder);
                    }
                    return;
                }
            default:
                {
                    String message = (String) taskExtra;
                    MainActivity activity = (MainActivity) taskPayload;
                    Logger2.log("MainActivity", "FaceDetect Register FAILED : ".concat(message));
                    // This resets the shared static detect index to -1 for all readers.
                    DetectConstants.INVALID_INDEX = -1;
                    Uri uri = AppUtils.getPhotoUri(activity);
                    int defaultRequest = MainActivity.DEFAULT_REQUEST;
                    // The photo URI and the string "PhotoUri" go into the view model's savedState
                    // before the mode changes.
                    activity.getViewModel().savedState.put(uri, "PhotoUri");
                    NavigationViewModel viewModel = activity.getViewModel();
                    viewModel.currentMode = EditMode.NORMAL;
                    viewModel.navigationRequest.postValue(NavigationRequestFactory.defaultRequest);
                    return;
                }
        }
    }

    /**
     * This is a shortcut for the failure branch. It fixes kind at 2, with the activity as payload
     * and the message as extra.
     */
    public MultiTaskRunnable(MainActivity activity, String message) {
        kind = 2;
        extra = message;
        payload = activity;
    }
}
