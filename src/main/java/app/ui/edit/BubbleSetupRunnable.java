/*
 * Runnable with two jobs selected by type. Type 0 builds the eraser bubble for a
 * BackgroundCutoutFragment: it inflates a bubble container into the host activity's function
 * container, places the eraser layout inside its BubbleLayout and wires a tap on it to dismiss it.
 * Any other type starts the shake animator of a CoordinatorRemoveFragment when one exists.
 */
package app.ui.edit;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.coordinator.CoordinatorRemoveFragment;

import com.alnolix.midaza.widget.bubble.BubbleLayout;

import midaza.bodyeditor.faceapp.R;

public final class BubbleSetupRunnable implements Runnable {
    public final int type;
    public final Fragment fragment;

    public BubbleSetupRunnable(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:

                // Type 0 requires the fragment to be a BackgroundCutoutFragment. Any other
                // fragment here throws ClassCastException.
                BackgroundCutoutFragment backgroundCutoutFragment = (BackgroundCutoutFragment) fragment;
    ViewGroup vgFunctionContainer = (ViewGroup) backgroundCutoutFragment.getHostActivity().findViewById(R.id.function_fragment_container);
    // The container is inflated with no parent so it can be added to the function container
    // explicitly below. It is kept on the fragment as its functionView.
    View bubbleContainerView = LayoutInflater.from(backgroundCutoutFragment.getHostActivity()).inflate(R.layout.bubble_container, (ViewGroup) null);
                backgroundCutoutFragment.functionView = bubbleContainerView;
                if (backgroundCutoutFragment.functionView != null) {
        View bubbleCutoutEraserView = LayoutInflater.from(backgroundCutoutFragment.getHostActivity()).inflate(R.layout.bubble_cutout_eraser, (ViewGroup) null);
                    vgFunctionContainer.addView(backgroundCutoutFragment.functionView);
        BubbleLayout bubbleLayout = (BubbleLayout) backgroundCutoutFragment.functionView.findViewById(R.id.bubble_layout);
                    bubbleLayout.addView(bubbleCutoutEraserView);
                    // The runnable is posted to the bubble's message queue, so it runs after the
                    // current work, once the bubble has been added to the container.
                    bubbleLayout.post(new com.applovin.impl.sdk.MaskRequestOrBubbleRunnable(2, bubbleLayout, backgroundCutoutFragment));
                    bubbleLayout.setOnClickListener(new BubbleClickListener(backgroundCutoutFragment));
                    break;
                } else {
                    break;
                }
            default:
                // Any type other than 0 casts the fragment to CoordinatorRemoveFragment. A null
                // shake animator means there is nothing to start.
                ObjectAnimator objectAnimator = ((CoordinatorRemoveFragment) this.fragment).shakeAnimator;
                if (objectAnimator != null) {
                    objectAnimator.start();
                    return;
                }
                return;
        }
    }
}
