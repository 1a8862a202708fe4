package app.ui.edit;

import android.view.View;

/**
 * Click on the cutout eraser hint bubble (kind 1, the only one used): the bubble is taken away.
 */
public final class CutoutClickListener implements View.OnClickListener {
    public final CutoutEffectFragment fragment;
    public final int kind;

    public CutoutClickListener(CutoutEffectFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.removeEffectView();
    }
}
