/*
 * Click listener for the cutout bubble: any tap on the bubble makes BackgroundCutoutFragment
 * remove its function view.
 */
package app.ui.edit;

import android.view.View;

public final class BubbleClickListener implements View.OnClickListener {
    public final BackgroundCutoutFragment fragment;

    public BubbleClickListener(BackgroundCutoutFragment backgroundCutoutFragment) {
        this.fragment = backgroundCutoutFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.removeFunctionView();
    }
}
