package app.collage;

import app.editor4.CurveController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FilterStateOrDownloadFlag implements Function0 {
    public final int kind;
    public final Object target;

    public FilterStateOrDownloadFlag(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns the download state; any other kind enables the CurveController's
        // container item.
        switch (this.kind) {
            case 0:
                return ((BottomItemNodeEffect) this.target).getFileState().getFilterFileDownloadState();
            // Sets the flag without reading its prior value, so repeated calls are harmless.
            default:
                ((CurveController) this.target).getContainerItem4().flagEnabled = true;
                return Unit.INSTANCE;
        }
    }
}
