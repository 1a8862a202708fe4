/*
 * Callback with two modes set by the constructor. The no-argument form logs a Throwable as a
 * failure to build function search completions. The fragment form applies a PaintTypeRequest's
 * edit type as the reshape strength.
 */
package app.ui.edit;

import app.coordinator.CoordinatorReshapeFragment;
import app.makeup.state.PaintTypeRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.Logger;

public final class SearchResultHandler implements Function1 {
    public final int mode;

    public SearchResultHandler() {
        this.mode = 0;
    }

    /**
     * The fragment argument only selects mode 1. It is not stored, and setStrength is called
     * statically.
     */
    public SearchResultHandler(CoordinatorReshapeFragment coordinatorReshapeFragment) {
        this.mode = 1;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            case 0: {
                Throwable throwable = (Throwable)object;
                Logger.error("FunctionSearchFragment", "Failed to build function search completions", throwable);
                return Unit.INSTANCE;
            }
            default: {
                PaintTypeRequest paintTypeRequest = (PaintTypeRequest)object;
                // A null request is ignored.
                if (paintTypeRequest == null) {
                    return Unit.INSTANCE;
                }
                CoordinatorReshapeFragment.setStrength(paintTypeRequest.editType);
                return Unit.INSTANCE;
            }
        }
    }
}
