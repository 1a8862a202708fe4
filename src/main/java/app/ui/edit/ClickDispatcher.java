/*
 * Routes one view click to one of two targets picked by mode: mode 0 turns the eraser brush on in
 * a hair fragment, and any other mode runs the bubble view's area-type click callback.
 */
package app.ui.edit;

import android.view.View;
import app.velsator.SelectiveBubbleView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickDispatcher implements View.OnClickListener {
    private final int mode;

    private final Object target;

    /**
     * target must match mode, or onClick throws ClassCastException.
     */
    public ClickDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ((HairFragment) target).updateEraserBrushState(true);
                break;
            }
            default: {
                Function0<Unit> callback = ((SelectiveBubbleView) target).getOnAreaTypeBubbleClick();
                // The bubble callback may be unset, and then the click does nothing.
                if (callback != null) {
                    callback.invoke();
                }
                break;
            }
        }
    }
}
