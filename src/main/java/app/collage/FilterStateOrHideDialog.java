package app.collage;

import android.view.View;
import com.alnolix.midaza.widget.CapturingDialogView;

import animation.GifDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FilterStateOrHideDialog implements Function0 {
    public final int kind;
    public final Object target;

    public FilterStateOrHideDialog(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Reads the download state only when invoked, so the current value is returned.
                return ((BottomItemNodeFilter) this.target).getFileState().getFilterFileDownloadState();
            default:
                CapturingDialogView capturingDialogView = (CapturingDialogView) this.target;
                int i = CapturingDialogView.DEFAULT_FLAG;
                // GONE, so the view also stops taking layout space.
                capturingDialogView.setVisibility(View.GONE);
                GifDrawable animatedDrawable = capturingDialogView.getLoadingDrawable();
                // The animation may not be set; stopping is skipped then.
                if (animatedDrawable != null) {
                    animatedDrawable.stop();
                }
                return Unit.INSTANCE;
        }
    }
}
