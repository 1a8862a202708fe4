/*
 * Runnable picked by mode. Mode 0 calls onPrepareView on a bottom fragment, and any other mode
 * passes the target user data model to the unified-id service's static a method.
 */
package app.ui.edit;

import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.inmobi.unifiedId.InMobiUserDataModel;

public final class UnifiedIdRunnable implements Runnable {
    private final int mode;

    private final Object target;

    /**
     * target must match mode, or run throws ClassCastException.
     */
    public UnifiedIdRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ((BaseBottomFragment) target).onPrepareView();
                break;
            }
            default: {
                InMobiUnifiedIdService.a((InMobiUserDataModel) target);
                break;
            }
        }
    }
}
