package app.ui.edit;

import app.events.model.FaceSelectedEvent;

public final class DelayedPageLoader implements Runnable {
    private final RelightFragment owner;

    private final FaceSelectedEvent event;

    public DelayedPageLoader(RelightFragment owner, FaceSelectedEvent event) {
        this.owner = owner;
        this.event = event;
    }

    /**
     * Runs pretreatment for the face index carried by the selected-face event.
     */
    @Override
    public final void run() {
        int faceIndex = this.event.getFaceIndex();
        this.owner.ensurePretreatment(faceIndex);
    }
}
