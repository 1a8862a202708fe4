/*
 * Places a BubbleLayout tooltip just below an anchor image and records that it has been shown. run
 * reads the screen positions of the anchor and the container. It centers the bubble horizontally
 * on the anchor within the screen width and points the bubble's arrow at the anchor's center. It
 * then applies the result as translations relative to the container.
 */
package app.ui.edit;

import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.widget.bubble.BubbleLayout;

import app.image.DisplayUtils;
import androidx.core.math.MathUtils;
import app.billing2.SharedPrefsWriter;
import app.ui.view.DimensionUtils;
import app.ui.view.ViewVisibilityUtils;

public final class BubbleAnchorTask implements Runnable {
    public final BubbleLayout bubble;
    public final AppCompatImageView anchorView;
    public final ViewGroup container;
    public final AiCartoonEditFragment fragment;

    public BubbleAnchorTask(BubbleLayout b, AppCompatImageView a, ViewGroup c, AiCartoonEditFragment f) {
        bubble = b;
        anchorView = a;
        container = c;
        fragment = f;
    }

    @Override
    public void run() {
        ViewVisibilityUtils.show(bubble);
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int[] parentLoc = new int[2];
        container.getLocationOnScreen(parentLoc);
        int screenW = DisplayUtils.getScreenWidth(fragment.getAppContext());
        // Left edge that centers the bubble on the anchor, clamped to stay on screen. Anchor x
        // 100, anchor width 40 and bubble width 200 give 100 - 80 = 20. An anchor at x 10 gives
        // -70, which is clamped to 0.
        float targetX = MathUtils.clamp(
                anchorLoc[0] - (bubble.getWidth() - anchorView.getWidth()) / 2f,
                0f, screenW - bubble.getWidth()
        );
        // The arrow offset is the anchor's center measured from the bubble's left edge, less 6dp.
        // With the numbers above this is 120 - 20 = 100 pixels minus 6dp.
        bubble.setLookPosition((int) (anchorLoc[0] + anchorView.getWidth() / 2f - targetX - DimensionUtils.dpToPixels(6f)));
        float targetY = anchorLoc[1] + anchorView.getHeight() - DimensionUtils.dpToPixels(8f);
        // Translations are offsets from the laid-out position, so the container's screen origin
        // and the bubble's own left and top are subtracted from the screen target.
        bubble.setTranslationX(targetX - parentLoc[0] - bubble.getLeft());
        bubble.setTranslationY(targetY - parentLoc[1] - bubble.getTop());
        // Stores hasShownCartoonShare as true every time the bubble is placed.
        SharedPrefsWriter.savePreferenceBoolean(AppApplication.context, "AppData", "getInstance(...)", "hasShownCartoonShare", true);
        bubble.invalidate();
    }
}
