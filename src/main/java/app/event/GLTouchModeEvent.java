package app.event;

/** The preview touch mode changed to the given feature (as the body page posts on entry). */
public final class GLTouchModeEvent {
    public final int mode;

    public GLTouchModeEvent(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return mode;
    }
}
