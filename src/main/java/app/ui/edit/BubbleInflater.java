/*
 * Runnable that builds the eraser bubble overlay for the cutout fragment inside the activity's
 * function container. It inflates the bubble container, stores it in the fragment's effectView,
 * nests the eraser content in its BubbleLayout, posts the positioner and installs a click listener
 * with mode 1.
 */
package app.ui.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolix.midaza.widget.bubble.BubbleLayout;

import midaza.bodyeditor.faceapp.R;

public final class BubbleInflater implements Runnable {
    public final CutoutEffectFragment fragment;

    public BubbleInflater(CutoutEffectFragment cutoutEffectFragment) {
        this.fragment = cutoutEffectFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewGroup viewGroup = (ViewGroup) this.fragment.getHostActivity().findViewById(R.id.function_fragment_container);
        // With a null parent, the layout params in the XML root are not applied until the view is
        // attached by addView below.
        this.fragment.effectView = LayoutInflater.from(this.fragment.getContext()).inflate(R.layout.bubble_container, (ViewGroup) null);
        if (this.fragment.effectView != null) {
            View viewInflate = LayoutInflater.from(this.fragment.getContext()).inflate(R.layout.bubble_cutout_eraser, (ViewGroup) null);
            viewGroup.addView(this.fragment.effectView);
            BubbleLayout bubbleLayout = (BubbleLayout) this.fragment.effectView.findViewById(R.id.bubble_layout);
            bubbleLayout.addView(viewInflate);
            // Posting defers positioning to a later turn of the UI queue, after the views above
            // have been added to the hierarchy.
            bubbleLayout.post(new EraserBubblePositioner(bubbleLayout, this.fragment, viewGroup));
            bubbleLayout.setOnClickListener(new CutoutClickListener(this.fragment, 1));
        }
    }
}
