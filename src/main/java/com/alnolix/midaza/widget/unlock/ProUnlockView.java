/*
 * Unlock widget tied to layout_unlock_pro_unlock that starts with its button hidden and not
 * clickable, and plays a looping Lottie background animation loaded from assets.
 */
package com.alnolix.midaza.widget.unlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import la.BaseUnlockView;
import la.UnlockAnimationListener;

import midaza.bodyeditor.faceapp.R;

public class ProUnlockView extends BaseUnlockView {
    public ProUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView bgProUnlock;
    public View btnProUnlock;

    @Override
    public int getLayout() {
        return R.layout.layout_unlock_pro_unlock;
    }

    @Override
    public final void initViews() {
        btnProUnlock = findViewById(R.id.btn_pro_unlock);
        // The button is both invisible and non-clickable, so it neither shows nor takes taps until
        // other code changes it; INVISIBLE still keeps its space in the layout.
        btnProUnlock.setVisibility(INVISIBLE);
        btnProUnlock.setClickable(false);
        bgProUnlock = findViewById(R.id.bg_pro_unlock);
        // Any exception while setting up the animation or adding the listener is caught and
        // ignored, and playAnimation below still runs.
        try {
            bgProUnlock.setImageAssetsFolder("anim_res/");
            bgProUnlock.setAnimation("anim_json/animation_pro_unlock.json");
            bgProUnlock.setRepeatCount(LottieDrawable.INFINITE);
            bgProUnlock.addAnimatorListener(new UnlockAnimationListener(this));
        } catch (Exception ignore) {
        }
        bgProUnlock.playAnimation();
    }
}
