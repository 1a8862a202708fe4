/*
 * Makes the view visible and fully opaque; ViewVisibilityUtils.fadeViewWithDuration uses it as the
 * fade-in end action.
 */
package com.alnolix.midaza.utils.normal;

import android.view.View;

public final class ShowViewRunnable implements Runnable {
    public final View view;

    @Override
    public final void run() {
        this.view.setVisibility(View.VISIBLE);
        this.view.setAlpha(1.0f);
    }

    public ShowViewRunnable(View view) {
        this.view = view;
    }

}
