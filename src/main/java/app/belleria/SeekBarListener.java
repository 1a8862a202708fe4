/*
 * Gives feedback through FeedbackHelper, using the menu view's Context, each time the bubble seek
 * bar reports a feedback point.
 */
package app.belleria;

import android.content.Context;

import app.image.FeedbackHelper;

import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView;
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar;

public final class SeekBarListener implements BubbleSeekBar.OnFeedbackListener {
    public final LayoutOperationMenuView menu;

    public SeekBarListener(LayoutOperationMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onFeedback() {
        // The context is read at each call from the menu passed at construction.
        Context context = menu.getContext();
        FeedbackHelper.performFeedback(context);
    }
}
