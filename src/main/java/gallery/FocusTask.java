/*
 * When run, marks the stored text view selected and then requests focus for it, in that order.
 */
package gallery;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public final class FocusTask implements Runnable {
    public final AppCompatTextView view;

    public FocusTask(AppCompatTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        view.setSelected(true);
        view.requestFocus();
    }
}
