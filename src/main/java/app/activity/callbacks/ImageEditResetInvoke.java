package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

import qp.a_2;

public final class ImageEditResetInvoke implements a_2 {
    public final ImageEditActivity activity;

    public ImageEditResetInvoke(ImageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Makes the editor view model interactive again; the callback does nothing else.
        this.activity.getEditViewModel().setInteractive(true);
        return dp.g0_2.a;
    }
}
