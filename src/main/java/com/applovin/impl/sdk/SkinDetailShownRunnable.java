package com.applovin.impl.sdk;

import app.edit.viewmodel.AiSkinViewModel;

/**
 * The program's own runnable under this name (not AppLovin's), run on the GL thread after the next
 * frame is drawn. Kind 2: the skin detail texture is on screen, so AiSkinViewModel's loading ends.
 */
public final class SkinDetailShownRunnable implements Runnable {
    private final Object target;
    private final int kind;

    public SkinDetailShownRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((AiSkinViewModel) target).getLoadingVisible().postValue(false);
        }
    }
}
