/*
 * Function0 that posts a DelayedPageLoader for the relight fragment and the stored face event onto
 * the fragment's handler, then returns Unit.
 */
package app.ui.edit;

import app.events.model.FaceSelectedEvent;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final /* synthetic */ class PostRunnableInvoker implements Function0 {
    public final /* synthetic */ RelightFragment owner;
    public final /* synthetic */ FaceSelectedEvent state;

    public /* synthetic */ PostRunnableInvoker(RelightFragment relightFragment, FaceSelectedEvent faceSelectedEvent) {
        this.owner = relightFragment;
        this.state = faceSelectedEvent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Posting defers the load to a later turn of the handler's queue instead of running it
        // inside this call.
        this.owner.handler.post(new DelayedPageLoader(this.owner, this.state));
        return Unit.INSTANCE;
    }
}
