package com.applovin.impl.sdk;

import android.app.Activity;

import androidx.core.math.MathUtils;

import com.alnolix.midaza.databinding.ActivityEditBinding;
import com.alnolix.midaza.databinding.FragmentCutoutBackgroundLayoutBinding;
import com.alnolix.midaza.ui.activity.ImageEditActivity;
import com.alnolix.midaza.widget.GLMaskView;
import com.alnolix.midaza.widget.bubble.BubbleLayout;

import app.events.model.MaskRequest;
import app.ui.edit.BackgroundCutoutFragment;
import midaza.bodyeditor.faceapp.R;

/**
 * The program's own runnable under this name (not AppLovin's). Kind 1: hands a fragment's UI
 * request (activity, request) to the editor's mask view. Kind 2: places the cutout eraser bubble
 * (bubble, BackgroundCutoutFragment) above the eraser button once it is laid out.
 */
public final class MaskRequestOrBubbleRunnable implements Runnable {
    private final int kind;
    private final Object target;
    private final Object arg;

    public MaskRequestOrBubbleRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // Only the editor screen has a mask view; other activities ignore the request.
            if (!(target instanceof ImageEditActivity)) return;
            GLMaskView maskView = ((ImageEditActivity) target).binding.maskIndicatorView;
            if (arg instanceof MaskRequest.Bitmap) {
                maskView.setBitmap(((MaskRequest.Bitmap) arg).getBitmap());
            } else if (arg instanceof MaskRequest.Alpha) {
                // The overlay is drawn at the requested strength.
                maskView.setAlpha(((MaskRequest.Alpha) arg).getStrength());
            }
        } else {
            BubbleLayout bubble = (BubbleLayout) target;
            BackgroundCutoutFragment fragment = (BackgroundCutoutFragment) arg;
            FragmentCutoutBackgroundLayoutBinding binding = fragment.binding;
            // As BubblePositionRunnable: centred over the anchor, kept inside the root, its bottom
            // on the anchor's top, the arrow at the anchor's centre.
            int[] anchor = new int[2];
            int[] bubbleLoc = new int[2];
            int[] root = new int[2];
            binding.iconEraser.getLocationOnScreen(anchor);
            bubble.getLocationOnScreen(bubbleLoc);
            binding.getRoot().getLocationOnScreen(root);
            int padding = fragment.getResources().getDimensionPixelSize(R.dimen.dp_12);
            float centre = anchor[0] + binding.iconEraser.getWidth() / 2.0f;
            float newX = MathUtils.clamp(centre - bubble.getWidth() / 2.0f, (float) root[0],
                    (float) (root[0] + binding.getRoot().getWidth() - bubble.getWidth()));
            bubble.setTranslationX(newX - bubbleLoc[0] + bubble.getTranslationX());
            bubble.setLookPosition((int) (centre - newX - padding / 2.0f));
            bubble.setTranslationY(bubble.getTranslationY() + (anchor[1] - (bubbleLoc[1] + bubble.getHeight())));
            bubble.invalidate();
        }
    }
}
