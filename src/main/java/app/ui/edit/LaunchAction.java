package app.ui.edit;

import app.events.model.FaceSelectedEvent;
import app.executor.ThreadSchedule;

public final class LaunchAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final BottomFaceFragment fragment;
    public final FaceSelectedEvent event;

    public LaunchAction(BottomFaceFragment bottomFaceFragment, FaceSelectedEvent faceSelectedEvent) {
        this.fragment = bottomFaceFragment;
        this.event = faceSelectedEvent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final kotlin.Unit invoke() {
        // The face selection is handed to ThreadSchedule's main thread, as the fragment's own
        // non-deferred path does it (selectFace).
        ThreadSchedule.INSTANCE.runOnMain(() -> {
            this.fragment.selectFace(this.event.getFaceId());
            return kotlin.Unit.INSTANCE;
        });
        return kotlin.Unit.INSTANCE;
    }
}
