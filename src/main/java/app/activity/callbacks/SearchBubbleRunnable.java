/*
 * Places and shows the function search bubble below an anchor icon, or removes it when it cannot
 * be shown. Screen locations are converted to root-view coordinates, and the bubble is measured at
 * its natural size. It is then centered under the anchor, clamped inside margins, and its pointer
 * is aimed at the anchor center. Showing the bubble disables recommendations and saves a flag that
 * it has been shown.
 */
package app.activity.callbacks;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.databinding.ActivityEditBinding;
import com.alnolix.midaza.databinding.ViewFunctionSearchBubbleBinding;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.widget.bubble.BubbleLayout;

import app.billing2.SharedPrefsWriter;
import midaza.bodyeditor.faceapp.R;

public final class SearchBubbleRunnable implements Runnable {
    public final ViewFunctionSearchBubbleBinding binding;
    public final ImageEditActivity activity;
    public final AppCompatImageView anchor;

    public SearchBubbleRunnable(
            ViewFunctionSearchBubbleBinding binding,
            ImageEditActivity activity,
            AppCompatImageView anchor
    ) {
        this.binding = binding;
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public final void run() {
        // If the bubble view has no parent, the task returns without placing or removing it.
        if(this.binding.getRoot().getParent() == null) {
            return;
        }

        if(!this.activity.canShowSearchBubble()) {
            return;
        }

        // If the anchor is detached, the root has no width, or the bubble measures to zero,
        // control falls through to removeSearchBubble.
        if((this.anchor.isAttachedToWindow()) && this.activity.binding.rootView.getWidth() > 0) {
            int[] rootLocation = new int[2];
            int[] anchorLocation = new int[2];
            this.activity.binding.rootView.getLocationOnScreen(rootLocation);
            this.anchor.getLocationOnScreen(anchorLocation);
            // makeMeasureSpec(0, 0) means size 0 in UNSPECIFIED mode, so the bubble reports its
            // natural size.
            this.binding.getRoot().measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            int bubbleWidth = this.binding.getRoot().getMeasuredWidth();
            int bubbleHeight = this.binding.getRoot().getMeasuredHeight();
            if(bubbleWidth > 0 && bubbleHeight > 0) {
                // Anchor position relative to the root view
                int anchorCenterX = anchorLocation[0] - rootLocation[0] + this.anchor.getWidth() / 2;
                int anchorBottom = anchorLocation[1] - rootLocation[1] + this.anchor.getHeight();
                int margin = ((int)this.activity.getResources().getDimension(R.dimen.dp_6));
                int offsetY = ((int)this.activity.getResources().getDimension(R.dimen.dp_2));
                int overlap = ((int)this.activity.getResources().getDimension(R.dimen.dp_4));
                // When the bubble is wider than the root minus both margins, maxX is raised to
                // margin so that coerceIn gets a valid range and pins the bubble to the left
                // margin. Example: root 300, bubble 290 and margin 6 give maxX 4, which is raised
                // to 6.
                int maxX = this.activity.binding.rootView.getWidth() - bubbleWidth - margin;
                if(maxX < margin) {
                    maxX = margin;
                }

                // Example: anchor center 100, bubble width 80, margin 6 and maxX 200 give 60; with
                // an anchor center of 20 the result is -20, which is clamped to 6.
                int bubbleX = kotlin.ranges.RangesKt.coerceIn(anchorCenterX - bubbleWidth / 2, margin, maxX);
                // The bubble sits offsetY below the anchor bottom, is pulled back up by overlap,
                // and is kept no higher than the top margin.
                int bubbleY = anchorBottom + offsetY - overlap;
                if(bubbleY < margin) {
                    bubbleY = margin;
                }

                this.binding.getRoot().setX(((float)bubbleX));
                this.binding.getRoot().setY(((float)bubbleY));
                BubbleLayout bubbleLayout = this.binding.bubbleLayout;
                // The pointer offset is the anchor center measured from the bubble's left edge,
                // less half the pointer width, so the pointer stays on the anchor even after
                // clamping. With the numbers above and a pointer width of 20, it is 100 - 60 - 10
                // = 30.
                bubbleLayout.setLookPosition(anchorCenterX - bubbleX - bubbleLayout.getLookWidth() / 2);
                this.binding.bubbleLayout.invalidate();
                this.binding.getRoot().setVisibility(View.VISIBLE);
                this.activity.recommendationDisabled = true;
                // The shown flag is saved only on this path, where the bubble becomes visible.
                SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext, "AppData", "getInstance(...)", "function_search_bubble_shown", true);
                return;
            }
        }

        this.activity.removeSearchBubble();
    }
}
