/*
 * Runs one of three deferred actions picked by `kind`, returning Kotlin `Unit` except where it
 * returns a string.
 */
package app.purchase.ui;

import android.opengl.GLES20;
import android.os.Handler;

import app.image.FileUtils;
import app.imageedit.BaseImageEditActivity;
import com.alnolix.midaza.ui.activity.ImageEditActivity;

import java.io.File;

public final class DeferredAction implements kotlin.jvm.functions.Function0 {
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Case 0 returns the terms-of-use string, not `Unit`. Case 1 finishes GL work and hands
        // off to the UI. Any other kind deletes a directory.
        switch (this.kind) {
            case 0:
                return ((ProFreeTrailFragment) this.target).getString(midaza.bodyeditor.faceapp.R.string.about_item_terms_of_use);
            case 1:
                BaseImageEditActivity activity = (ImageEditActivity) this.target;
                int i = ImageEditActivity.defaultCode;
                // Blocks until the queued GL commands have finished, so the posted task sees the
                // finished frame.
                GLES20.glFinish();
                Handler handler = activity.helper;
                // With no handler, nothing is posted and the task is dropped.
                if (handler != null) {
                    handler.post(
                            new DelayedUiTask(
                                    activity,
                                    1));
                }
                break;
            default:
                // Here `target` must be a `File`; its directory is removed by path.
                FileUtils.deleteDirectory(((File) this.target).getAbsolutePath());
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
