/*
 * Action that selects, on the owning BottomFaceFragment, the face whose id the captured
 * FaceSelectedEvent carries, and then requests a render with true. Each invoke returns
 * Unit.INSTANCE.
 */
package app.ui.edit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.events.model.FaceSelectedEvent;

public final class ApplyLayoutAction implements Function0 {
    public final BottomFaceFragment owner;
    public final FaceSelectedEvent state;

    public ApplyLayoutAction(BottomFaceFragment bottomFaceFragment, FaceSelectedEvent faceSelectedEvent) {
        this.owner = bottomFaceFragment;
        this.state = faceSelectedEvent;
    }

    @Override
    public final Object invoke() {
        int faceId = this.state.getFaceId();
        BottomFaceFragment bottomFaceFragment = this.owner;
        bottomFaceFragment.selectFace(faceId);
        bottomFaceFragment.requestRender(true);
        return Unit.INSTANCE;
    }
}
