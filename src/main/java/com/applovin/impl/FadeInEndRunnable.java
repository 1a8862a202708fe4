package com.applovin.impl;

import android.view.View;

/**
 * The program's own runnable under this name (not AppLovin's). Kind 1 is the fade-in end action
 * of ViewVisibilityUtils.fadeView: the view is left VISIBLE at alpha 1. Kind 2 (posted by
 * app.edit.viewmodel.DialogListener) has no known action and does nothing.
 */
public final class FadeInEndRunnable implements Runnable {
    private final Object target;
    private final int kind;

    public FadeInEndRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            View view = (View) target;
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0f);
        }
    }
}
