package app.main;

import app.dialog4.CloudDownloadDialogFragment;

import com.alnolix.midaza.widget.circularprogressbar.CircularProgressBar;

import kotlin.jvm.internal.Ref;

/**
 * Posted work keyed by kind. Kind 1: shows the download dialog's start progress on its bar (the
 * bar's change listener updates the percentage text).
 */
public final class LightnessCallback implements Runnable {
    public final int kind;
    public final Object target;
    public final Ref.FloatRef value;

    public LightnessCallback(int kind, Object target, Ref.FloatRef value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 1) {
            CircularProgressBar bar = ((CloudDownloadDialogFragment) target).progressBar;
            if (bar != null) {
                bar.setProgress(value.element);
            }
        }
    }
}
