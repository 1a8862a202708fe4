package app.ui.edit;

import app.events.model.FaceSelectedEvent;
import app.executor.ThreadSchedule;

public final class LaunchAction implements kotlin.jvm.functions.Function0 {
    public final BottomFaceFragment fragment;
    public final FaceSelectedEvent event;

    public LaunchAction(BottomFaceFragment bottomFaceFragment, FaceSelectedEvent faceSelectedEvent) {
        this.fragment = bottomFaceFragment;
        this.event = faceSelectedEvent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The face-selection work is handed to ThreadSchedule, so invoke returns immediately.
        ThreadSchedule.execute(new FaceSelectedTask(this.fragment, this.event));
        return kotlin.Unit.INSTANCE;
    }
}
