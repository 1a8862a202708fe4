/*
 * Routes a click by mode. Mode 0 turns off the eraser brush state on a HairFragment; any other
 * mode passes the target and the view to e9_2.a.
 */
package app.ui.edit;

import android.view.View;

public final class SwitchingClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public SwitchingClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
    @Override public void onClick(View view) {
        switch (mode) {
            case 0: {
                ((HairFragment)target).updateEraserBrushState(false);
                break;
            }
            default: {
                com.inmobi.media.e9_2.a((com.inmobi.media.e9_2)target, view);
                break;
            }
        }
    }
}
