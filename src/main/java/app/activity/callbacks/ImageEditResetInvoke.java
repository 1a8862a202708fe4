/*
 * A Kotlin callback that makes the edit view model interactive again through setInteractive(true)
 * and returns Unit.
 */
package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

import kotlin.jvm.functions.Function0;

public final class ImageEditResetInvoke implements Function0 {
    public final ImageEditActivity activity;

    public ImageEditResetInvoke(ImageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.getEditViewModel().setInteractive(true);
        return kotlin.Unit.INSTANCE;
    }
}
