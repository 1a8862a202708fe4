/*
 * Runs one of two tasks chosen by kind. Kind 0 passes a c8_2 and an Xe to c8_2.a. Every other kind
 * handles a failed face-detect registration: it logs the message, resets the shared detect index
 * and, if a draft exists, resets MainActivity's crash state using the draft's image path.
 */
package app.main;

import app.history.DraftManager;

import com.alnolix.midaza.ui.activity.MainActivity;
import com.inmobi.media.Xe;
import com.inmobi.media.c8_2;

import app.facedetect.DetectConstants;

import logging.Logger2;

public final class TaskDispatchRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object extra;

    public TaskDispatchRunnable(int kind, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                c8_2.a((c8_2) this.payload, (Xe) this.extra);
                return;
            default:
                {
                    // In this branch the message is the payload and the activity is the extra.
                    // That is the reverse of MultiTaskRunnable's failure branch, so swapping the
                    // arguments throws ClassCastException.
                    String message = (String) this.payload;
                    MainActivity activity = (MainActivity) this.extra;
                    Logger2.log("MainActivity", "FaceDetect Register FAILED : ".concat(message));
                    DetectConstants.INVALID_INDEX = -1;
                    DraftManager.DraftInfo draftInfo = DraftManager.INSTANCE.getDraftInfo();
                    // When no draft is recorded, the task only logs and resets the index.
                    if (draftInfo != null) {
                        MainActivity.resetCrashState(activity, draftInfo.getImagePath());
                    }
                    return;
                }
        }
    }
}
