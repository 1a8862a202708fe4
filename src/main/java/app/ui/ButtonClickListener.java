/*
 * Closes the owning image preview by calling its dismissWithReveal on every click of the view it
 * is attached to.
 */
package app.ui;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final ImagePreviewFragment owner;

    public ButtonClickListener(ImagePreviewFragment imagePreviewFragment) {
        owner = imagePreviewFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        owner.dismissWithReveal();
    }
}
