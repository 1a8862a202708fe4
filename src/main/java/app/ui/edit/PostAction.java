/*
 * Action that posts a kind 0 DispatchRunnable, carrying the fragment and the face-selected event,
 * to the BeautyFilterFragment's handler. The dispatch therefore runs on the handler's thread,
 * after the messages already queued there.
 */
package app.ui.edit;

import app.events.model.FaceSelectedEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PostAction implements Function0 {
    public final BeautyFilterFragment owner;
    public final FaceSelectedEvent data;

    public PostAction(BeautyFilterFragment owner, FaceSelectedEvent data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        BeautyFilterFragment fragment = this.owner;
        Runnable runnable = new DispatchRunnable(0, fragment, data);
        fragment.handler.post(runnable);
        return Unit.INSTANCE;
    }
}
