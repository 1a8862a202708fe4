package org.renrerix.anim;

import android.content.Context;

/**
 * An animation played letter by letter on a text layer (LottieLayerAnimator.setLettersInAnimator
 * and setLettersOutAnimator); its data is the data.json under animPath like any asset animator.
 */
public class LottieTextLettersAnimator extends LottieAssetAnimator {

    public LottieTextLettersAnimator(Context context, String animPath, int animType) {
        super(context, animPath, animType);
    }
}
